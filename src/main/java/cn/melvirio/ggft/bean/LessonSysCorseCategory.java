package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 课程一级目录
public class LessonSysCorseCategory   implements Serializable {
    /**
     * A fixed serialVersionUID lets older serialized instances still be read after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;
    public String createDate; // 创建时间
    public String id; // 主键
    public boolean isNewRecord; // 新记录
    public String remarks; // 备注信息
    public String updateDate; // 更新时间
    public String categoryType; // 目录类型
    public String imgUrl; // 图片
    public String isShow; // 是否显示
    public String name; // 名称
    /**
     * sortNo is a String, so as text "10" sorts before "2"; parse it to order by number.
     */
    public String sortNo; // 排序号


}
