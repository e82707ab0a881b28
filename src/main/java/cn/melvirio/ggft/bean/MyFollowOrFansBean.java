/*
 * Serializable profile row for a follower or a followed member. It has a nested FollowBean list
 * that getIsFollow and setIsFollow access as a single slot.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝或关注数据
 */
public class MyFollowOrFansBean  implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String headImage;
    public String nationality;
    public String memberId;
    public String nickName;
    public String sysType;
    public String introText;
    public String fansId;
    /**
     * Only element 0 matters to the accessors; any further elements are ignored.
     */
    public List<MyFollowOrFansBean.FollowBean> is_follow;


    public static class FollowBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public FollowBean() {
        }

        public FollowBean(String id) {
            this.id = id;
        }

        public String id;
    }

    /**
     * Empty string when the list is null or empty, otherwise the first id.
     */
    public String getIsFollow() {
        return is_follow != null && is_follow.size() > 0 ? is_follow.get(0).id : "";
    }

    /**
     * Creates the list if it is null; replaces the first id if one exists, otherwise appends a
     * FollowBean holding the value.
     */
    public void setIsFollow(String isfollow) {
        if (is_follow == null) {
            is_follow = new ArrayList<>();
        }
        if (is_follow.size() > 0) {
            is_follow.get(0).id = isfollow;
        } else {
            is_follow.add(new MyFollowOrFansBean.FollowBean(isfollow));
        }
    }

}
