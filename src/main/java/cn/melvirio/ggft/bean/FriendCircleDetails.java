/*
 * Serializable detail of one post: the post itself in MemberNews with its author in SysMember, the
 * likers as praise entries plus their head images as plain strings, and the comments as
 * FriendCircleTalkList rows.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.util.List;

// 朋友圈动态详情
public class FriendCircleDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	public MemberNews memberNews;
	/**
	 * Reuses FriendCircleList's praise entry type, which holds only an id.
	 */
	public List<FriendCircleList.FriendCirclePraise> DZ;
	// 点赞人头像
	public List<String> DZheadImage;
	public List<FriendCircleTalkList> comment;

	public static class MemberNews implements Serializable {

		private static final long serialVersionUID = 1L;
		public String id;
		public SysMember sysMember;
		public String createDate;
		public String title;
		public String videoUrl;
		public String video_Image_url;
		public String imgsUrl;
		public String thumbsNum;
		public String commentNum;
	}

	public static class SysMember implements Serializable {

		private static final long serialVersionUID = 1L;
		public String id;
		public String headImage;
		public String nickName;
	}
}
