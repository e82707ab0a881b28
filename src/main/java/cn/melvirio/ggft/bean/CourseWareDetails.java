/*
 * Wraps a courseware's LessonDetails in CourseWare; formatLessonDetails builds its banners and
 * images and does nothing when CourseWare is null.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 课件详情
public class CourseWareDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	public LessonDetails CourseWare;

	public void formatLessonDetails() {
		if (CourseWare != null) {
			CourseWare.format();
		}
	}
}
