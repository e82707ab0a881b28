package cn.melvirio.ggft.bean;

import java.io.Serializable;

/**
 * No serialVersionUID here or in the nested classes, so Java computes one from the class shape and
 * any field change alters it.
 */
public class TeacherData1 implements Serializable {


    public SysFrom sysFrom;
    public SysLanguage sysLanguage;
    /**
     * Both languages use SysLanguage; the type alone does not tell them apart.
     */
    public SysLanguage sysLanguage2;
    public String createDate; // 创建时间
    public String id; // 主键
    public boolean isNewRecord; // 新记录
    public String name; // 姓名
    // 证件类型(1.身份证 2.护照 3.港澳证)	身份证类型是1时，下面证件正面，反面上传两张照片 护照、港澳证只需上传一面照片，即为证件正面照
    public String type;
    public int age; // 年龄
    public String applyDate; // 申请时间
    public String autoAudioReply; // 自动回复语音
    public String autoTxtReply; // 自动回复文字信息
    public String card1; // 证件正面或者护照、港澳证
    public String card2; // 证件反面（证件类型是：身份证时）
    public String evaluate; // 学生评价
    public String graduateSchool; // 毕业院校
    public String intro; // 老师自我介绍
    public String otherCertificates; // 其它证书
    public String qrImage; // 二维码
    public String recommend; // 推荐人
    public String remarks; // 备注信息
    public String sex; // 性别(0男.1女.2保密)
    public String socialSecurity; // 社保证明
    public String specialty; // 特长
    public String status; // 老师资格审核(0.待审核 1通过 2驳回)
    public String theTeachingTime; // 上课时间
    public String updateDate; // 更新时间
    public String video; // 视频介绍
    public String videoImageUrl; // 视频封面图
    public int roomId; // 后台生成的直播间号码
    /**
     * Unset int fields read 0, so a missing age range shows as 0 to 0.
     */
    public int beginAge; // 上课年龄范围起始年龄
    public int endAge; // 上课年龄范围结束年龄


    public static class SysFrom implements Serializable {
        public String createDate; // 创建时间
        public String id; // 主键
        public String parentId; // 父级编号
        public String parentIds; // 所有父级编号
        /**
         * childList is a single String here, not a list.
         */
        public String childList;
        public boolean isNewRecord; // 新记录
        public String name; // 允许值
        public String remarks; // 备注信息
        public String updateDate; // 更新时间
    }


    public static class SysLanguage implements Serializable {
        public String createDate; // 创建时间
        public String id; // 主键
        public String parentId; // 父级编号
        public String parentIds; // 所有父级编号
        public String childList;
        public boolean isNewRecord; // 新记录
        public String languageName; // 语言名称
        public String remarks; // 备注信息
        public String updateDate; // 更新时间
    }
}
