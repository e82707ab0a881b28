package cn.melvirio.ggft.bean;

import java.io.Serializable;

/**
 * Like TeacherData1 but with Language and Nationality in place of SysLanguage and SysFrom; no
 * serialVersionUID anywhere.
 */
public class TeacherData2 implements Serializable {

    /**
     * bond and thePartnerTime are Strings; parse them before arithmetic.
     */
    public String bond; // 保证金
    public String createDate; // 创建时间
    public String id; // id
    public boolean isNewRecord; // 新记录
    public String name; // 真实姓名
    // 证件类型(1.身份证 2.护照 3.港澳证)	身份证类型是1时，下面证件正面，反面上传两张照片 护照、港澳证只需上传一面照片，即为证件正面照
    public String type;
    public int age; // 年龄
    public String applyDate; // 会员申请时间
    public String card1; // 证件正面或者护照
    public String card2; // 证件反面(证件类型是：身份证时)
    public String evaluate; // 会员评价
    public String graduateSchool; // 毕业院校
    public String intro; // 自我介绍
    public String otherCertificates; // 其他证书
    public String payStatus; // 支付状态(0待支付 1支付中 2已支付 3支付失败 4已退款)
    public String qrImage; // 二维码
    public String recommend; // 推荐人
    public String remarks; // 备注信息
    public String sex; // 性别(0男.1女.2保密)
    public String specialty; // 特长
    public String status; // 会员审核(0.待审核  1.审核成功  2.审核失败  3.下课  4、会员资格下架 )
    public String thePartnerTime; // 时薪
    public String updateDate; // 更新时间
    public String video; // 视频
    public String videoImageUrl; // 视频封面图
    public Language language; // 教授语言
    public String orderNo;
    public String interests; // 爱好

    /**
     * nationality is an object here, while UserList.nationality is a String.
     */
    public TeacherData2.Nationality nationality;
    /**
     * endAge is declared before beginAge; both read 0 when unset.
     */
    public int endAge;
    public int beginAge;


    /**
     * Same fields as TeacherData1.SysLanguage, but the two types are not interchangeable.
     */
    public static class Language implements Serializable {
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

    public static class Nationality implements Serializable {
        public String childList;
        public String createDate; // 创建时间
        public String id; // id
        public boolean isNewRecord; // 新记录
        public String name; // 名称
        public String parentId; // 父级编号
        public String parentIds;
        public String remarks; // 备注信息
        public String updateDate; // 更新时间
    }
}
