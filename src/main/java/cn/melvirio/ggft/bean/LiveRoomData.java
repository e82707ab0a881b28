/*
 * Serializable live-room payload holding the nested live session, the host's profile and counters,
 * and a follow list. getIsFollow and setIsFollow treat that list as a single slot and use only its
 * first element.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间信息
 */
public class LiveRoomData  implements Serializable {
    private static final long serialVersionUID = 1L;

    public LiveData live;
    public String date;

    public String headImage;
    public String memberId;
    public String nickName;
    public int focus1;
    public int focus2;
    public int num;
    public String type;
    /**
     * Follow marker list; the accessors below read and write only index 0.
     */
    public List<UserList.UserListFollow> is_follow;


    public static class LiveData   implements Serializable  {


        private static final long serialVersionUID = 1L;
        public String courseId; // 课程id
        public String createDate; // 创建时间
        public String id; // id
        public boolean isNewRecord; // 新记录
        public String liveDate; // 直播启动时间
        public String miaoshu; // 描述
        public String name; // 名称
        public String price; // 付费模式
        public String remarks; // 备注信息
        public int roomId; // 直播间ID
        public String teacherId; // 教师
        public String type; // 模式
        public String updateDate; // 更新时间


    }


    /**
     * Returns the first entry's id, or an empty string when the list is null or empty.
     */
    public String getIsFollow() {
        return is_follow != null && is_follow.size() > 0 ? is_follow.get(0).id : "";
    }

    /**
     * Creates the list on demand, then overwrites the first entry's id or adds one entry, so a
     * later getIsFollow returns the value passed.
     */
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
}
