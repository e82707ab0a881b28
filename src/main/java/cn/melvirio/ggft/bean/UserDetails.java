/*
 * Serializable detail profile of a member, with follow and block lists of UserList.UserListFollow.
 * Paired accessors handle each list as a single slot. Each getter reads only the first element's
 * id, and each setter writes only there, creating the list when needed.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDetails  implements Serializable {

    private static final long serialVersionUID = 1L;

    public String remark;
    public String memberId;
    public String nickName; // 昵称
    public String nationality;
    public String headImage; // 头像
    public List<UserList.UserListFollow> is_follow; // 关注id
    public List<UserList.UserListFollow> is_blackList; // 拉黑id
    public String introText; // 老师自我介绍
    public String playNum; // 播放量数量
    public String introAudio; // 音频地址
    public String Evaluate; // 评价
    public String professorLanguage; // 教授语言
    public MotherTongue language; // 母语
    public String thePartnerTime; // 时薪
    public String TheTeachingTime; // 课时
    public String sign_count; // 签到次数
    public String learning_time; // 学习时间
    public String introAudioLength; // 音频时长
    public String videoImage; // 视频封面
    /**
     * Starts as "2" for every new instance unless it is set afterwards.
     */
    public String video_type = "2";
    public List<UserTag> tagS;


    /**
     * Returns "" for a null or empty list, otherwise the first id.
     */
    public String getIsFollow() {
        return is_follow != null && is_follow.size() > 0 ? is_follow.get(0).id : "";
    }

    public void setIsFollow(String isfollow) {
        if (is_follow == null) {
            is_follow = new ArrayList<>();
        }
        if (is_follow.size() > 0) {
            is_follow.get(0).id = isfollow;
        } else {
            is_follow.add(new UserList.UserListFollow(isfollow));
        }
    }

    public String getIsBlack() {
        return is_blackList != null && is_blackList.size() > 0 ? is_blackList.get(0).id : "";
    }

    /**
     * Same single-slot logic as setIsFollow, applied to is_blackList: for example, an empty list
     * gains one entry holding isblack.
     */
    public void setIsBlack(String isblack) {
        if (is_blackList == null) {
            is_blackList = new ArrayList<>();
        }
        if (is_blackList.size() > 0) {
            is_blackList.get(0).id = isblack;
        } else {
            is_blackList.add(new UserList.UserListFollow(isblack));
        }
    }
}
