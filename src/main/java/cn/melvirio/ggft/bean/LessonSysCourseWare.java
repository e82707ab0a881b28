/*
 * Serializable courseware record with public text fields for description, cover image, id, name
 * and quoted price.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 课件目录
public class LessonSysCourseWare  implements Serializable {
    private static final long serialVersionUID = 1L;

    public String descInfo; // 文件说明
    public String img1; // 封面图
    public String id; // id
    public String name; // 名称
    public String price; // 报价


}
