/*
 * Serializable holder for a course-selection entry; its only content is a nested member record
 * with profile fields.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 选课列表
public class LessonStudentList implements Serializable {

	public HwjSysMember hwjSysMember;

	public static class HwjSysMember implements Serializable {

		public String headImage;
		public String id;
		public String nationality;
		public String nickName;
		public String sysLanguage1;
	}
}
