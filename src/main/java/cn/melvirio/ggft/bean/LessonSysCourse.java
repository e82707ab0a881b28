package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 课程名称
public class LessonSysCourse   implements Serializable {
    private static final long serialVersionUID = 1L;

    public String descInfo; // 描述信息
    public String img1; // 封面图
    public String id; // 主键
    public String name; // 课程名称
    /**
     * price and times are Strings; parse them before any arithmetic.
     */
    public String price; // 课程单价
    public String times; // 课程时长


}
