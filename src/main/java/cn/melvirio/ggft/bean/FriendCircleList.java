/*
 * Serializable row of a post feed; getImages splits the comma-separated image paths, and the
 * praise getter and setter treat the first DZ entry as this user's like, with its id as the flag.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.text.TextUtils;

// 朋友圈动态
public class FriendCircleList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String newsId;
	public String memberId;
	public String head_image;
	public String nick_name;
	// 发布时间（时间戳）
	public long create_date;
	public String title;
	public String video_url;
	public String video_Image_url;
	// 1 横屏视频, 2 竖屏视频
	public String video_type;
	// 图片路径，逗号分隔
	public String imgs_url;
	// 我的点赞（有则已点赞）
	public List<FriendCirclePraise> DZ;
	public String thumbs_num;
	public String comment_num;
	public List<FriendCircleTalkList> comment;
	public String sysType;

	/**
	 * Null when imgs_url is empty; otherwise only the non-empty parts, so "a,,b," gives [a, b].
	 */
	public List<String> getImages() {
		if (TextUtils.isEmpty(imgs_url)) {
			return null;
		}
		List<String> images = new ArrayList<String>();
		for (String image : Arrays.asList(imgs_url.split(","))) {
			if (!TextUtils.isEmpty(image)) {
				images.add(image);
			}
		}
		return images;
	}

	/**
	 * Empty string when DZ is null or empty, else the id of its first entry, which may itself be
	 * null.
	 */
	public String getIsPraise() {
		return DZ != null && DZ.size() > 0 ? DZ.get(0).id : "";
	}

	/**
	 * Creates DZ when null, then overwrites the first entry's id or adds one entry, so repeated
	 * calls never add a second entry.
	 */
	public void setIsPraise(String isPraise) {
		if (DZ == null) {
			DZ = new ArrayList<FriendCirclePraise>();
		}
		if (DZ.size() > 0) {
			DZ.get(0).id = isPraise;
		} else {
			DZ.add(new FriendCirclePraise(isPraise));
		}
	}

	public static class FriendCirclePraise implements Serializable {

		private static final long serialVersionUID = 1L;
		public String id;

		public FriendCirclePraise() {
		}

		public FriendCirclePraise(String id) {
			this.id = id;
		}
	}
}
