/*
 * Serializable wrapper pairing a teacher's TeacherInfo with a list of UserTag entries.
 */
package cn.melvirio.ggft.tch.bean;

import cn.melvirio.ggft.bean.UserTag;

import java.io.Serializable;
import java.util.List;

public class TeacherData implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<UserTag> tags;
	public TeacherInfo teacher;

}
