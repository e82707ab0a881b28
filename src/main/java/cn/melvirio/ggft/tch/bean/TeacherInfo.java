/*
 * Serializable teacher profile: automatic audio and text replies, an introduction, a name, and a
 * list of nested Info entries.
 */
package cn.melvirio.ggft.tch.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String auto_audio_reply; // 自动语音回复
	public String auto_txt_reply; // 自动回复文本
	public String intro; // 介绍
	public String name; // 姓名
	public List<Info> info;

	/**
	 * Nested record with three id/name pairs plus a nationality string.
	 */
	public static class Info implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String id1;
		public String id2;
		public String name;
		public String name1;
		public String name2;
		public String nationality;

	}

}
