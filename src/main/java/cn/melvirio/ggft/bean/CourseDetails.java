/*
 * Wraps a course's LessonDetails; call formatLessonDetails after loading, so its banners and
 * images get built, and a null course is skipped.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 课程详情
public class CourseDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	public LessonDetails course;

	public void formatLessonDetails() {
		if (course != null) {
			course.format();
		}
	}
}
