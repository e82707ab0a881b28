/*
 * Serializable member list row with paired field spellings and a follow list that getIsFollow and
 * setIsFollow treat as one slot. Its nested UserListFollow also serves LiveRoomData and
 * UserDetails.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserList   implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String memberId;
    // 上课姓名
    public String nickName;
    public String nick_name;
    public String nationality;
    public String nationalit;
    // 头像图片
    public String headImage;
    public String head_image;
    // 自我介绍
    public String introText;
    public String intro_text;
    // 语音介绍
    public String hearImage;
    public String price;
    public String nam;
    public String language;
    public String type;
    public String date;
    public List<UserListFollow> is_follow;

    /**
     * The first element's id, or "" when the list is null or empty.
     */
    public String getIsFollow() {
        return is_follow != null && is_follow.size() > 0 ? is_follow.get(0).id : "";
    }

    /**
     * Creates the list if it is null, then updates element 0 or appends a new UserListFollow.
     */
    public void setIsFollow(String isfollow) {
        if (is_follow == null) {
            is_follow = new ArrayList<>();
        }
        if (is_follow.size() > 0) {
            is_follow.get(0).id = isfollow;
        } else {
            is_follow.add(new UserListFollow(isfollow));
        }
    }

    /**
     * Wrapper for one id; the empty constructor leaves id null.
     */
    public static class UserListFollow  implements Serializable {

        private static final long serialVersionUID = 1L;

        public UserListFollow() {

        }

        public UserListFollow(String id) {
            this.id = id;
        }

        public String id;
    }
}
