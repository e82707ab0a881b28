/*
 * Serializable language record with id, name, creation and update times, remarks, a new-record
 * flag and two parent reference fields, all public and set directly.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 母语
public class LessonSysLanguage  implements Serializable {
    private static final long serialVersionUID = 1L;
    public String createDate; // 创建时间
    public String id; // 主键
    public boolean isNewRecord; // 新记录
    public String remarks; // 备注信息
    public String updateDate; // 更新时间
    public String languageName; // 语言名称
    public String parentId; // 父级编号
    public String parentIds;


}
