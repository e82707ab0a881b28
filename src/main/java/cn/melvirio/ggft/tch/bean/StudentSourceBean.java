/*
 * Serializable, field-only record of a student entry: id, name, a long date, level, language and
 * course.
 */
package cn.melvirio.ggft.tch.bean;

import java.io.Serializable;

public class StudentSourceBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String name;
	public long date;
	public String level;
	public String language;
	public String course;

}
