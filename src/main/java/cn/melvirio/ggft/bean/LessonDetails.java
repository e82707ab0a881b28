/*
 * Serializable detail shared by courses and courseware; the wrappers call format once after
 * loading, which turns the comma-separated img2 into Banner slides and img3 into an image list,
 * both read through the two getters.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;

// 课程 / 课件详情
public class LessonDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String price;
	public String times;
	public String buyNum;
	public String downNum;
	public String pageNum;
	public String fitScope;
	public String teachingGoal;
	public String wareGoal;
	public String wareUrl;
	// 封面
	public String img1;
	// 插图（逗号分隔）
	public String img2;
	// 图片（逗号分隔）
	public String img3;
	// 非空表示已收藏
	public String is_collection;
	// 大于0表示已购买
	public int is_play_course;
	public int is_play_course_ware;
	public LessonSysLanguage sysLanguage;
	public LessonSysLanguage sysLanguage1;
	public LessonSysCourse sysCourse;
	public LessonSysCourseWare sysCourseWare;
	public UserList teacher;
	public List<LessonDetailsVideo> videos;

	/**
	 * Null until format runs; format replaces both lists on each call.
	 */
	private List<Banner> banners;
	private List<String> images;

	public List<Banner> getBanners() {
		return banners;
	}

	public List<String> getImages() {
		return images;
	}

	// 插图做轮播图，图片做详情图
	void format() {
		// Each Banner gets only imgUrl; its content stays null.
		banners = new ArrayList<Banner>();
		for (String path : split(img2)) {
			Banner banner = new Banner();
			banner.imgUrl = path;
			banners.add(banner);
		}
		images = split(img3);
	}

	/**
	 * Drops empty parts and never returns null, so "x,,y" gives [x, y] and a null or empty input
	 * gives an empty list.
	 */
	private static List<String> split(String paths) {
		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(paths)) {
			for (String path : paths.split(",")) {
				if (!TextUtils.isEmpty(path)) {
					list.add(path);
				}
			}
		}
		return list;
	}

	public static class LessonDetailsVideo implements Serializable {

		private static final long serialVersionUID = 1L;
		public String video_name;
		public String video_cover;
		public String video_url;
	}
}
