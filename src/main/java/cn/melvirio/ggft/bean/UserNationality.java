/*
 * Serializable nationality record with id, name, remarks, creation and update times and a
 * new-record flag.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class UserNationality   implements Serializable {
    private static final long serialVersionUID = 1L;

    public String createDate; // 创建时间
    public String id; // id
    public boolean isNewRecord; // 新记录
    public String name; // 名称
    public String remarks; // 备注信息
    public String updateDate; // 更新时间

}
