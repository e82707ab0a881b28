/*
 * Serializable member profile with several paired spellings (headImage and head_image, nickName
 * and nick_name, goldLeaf and gold_leaf) and nested option objects. saveUserInfo copies a subset
 * of fields through SpUtils.putData under fixed keys. It then passes the same values on to the
 * application's user provider.
 */
package cn.melvirio.ggft.bean;

import android.content.Context;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.ggft.app.AbsApplication;

import java.io.Serializable;

public class UserInfo   implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    /**
     * Self-typed field, so a profile can nest another UserInfo.
     */
    public UserInfo inviteUser;
    public String headImage;
    public String head_image;
    public String memberName;
    public String telephone;
    public String FS;
    public String FB; // 发布
    public String GZ; // 关注
    public String introAudio;
    public int introAudioLength;

    // ---------------------
    public UserJob profession;
    public String learningTime;
    public String learningGoals;
    public MotherTongue sysLanguage1;
    public MotherTongue sysLanguage2;
    public UserCountry nationality;
    public String createDate; // 创建时间
    public String remarks; // 备注信息
    public String sex; // 性别(0.男 1女 2保密)
    public String birthday; // 生日
    public boolean isNewRecord; // 新记录
    public String intro_text; // 自我介绍
    public String updateDate; // 更新时间
    public String followNum;// 关注数
    public String fansNum; // 粉丝数
    public LessonLevel memberGrade; //会员等级
    public String qr_image; // 二维码
    public String nick_name; // 上课姓名
    public String inviteCode; // 生成的推荐码(唯一的)
    public String goldLeaf; // 金叶子余额
    public String gold_leaf; // 金叶子余额
    public String coupon; // 手里优惠券的数量
    public String passWord; // 密码

    // ---------------------
    public String nickName; // 上课姓名
    public String nationalit; // 母语
    public String introText; // 自我介绍
    public String playNum; // 播放量
    public String roomId; // 房间号
    public StudyDirection sysCourseCategory; // 学习方向

    /**
     * Writes id, headImage, nickName, telephone and roomId under fixed keys, reading only the
     * camel-case fields and never head_image or nick_name.
     */
    public void saveUserInfo(Context context) {
        SpUtils.putData(context, "user_id", id);
        SpUtils.putData(context, "user_avatar", headImage);
        SpUtils.putData(context, "user_nick_name", nickName);
        SpUtils.putData(context, "user_phone", telephone);
        SpUtils.putData(context, "user_room_id", roomId);
        // Passes id twice, prefixes headImage with a fixed host string and ends with 0; a null
        // headImage is appended as the text null.
        AbsApplication.userProvider.setUser(id, id, "http://ggft.example" + headImage, nickName, 0);
    }
}
