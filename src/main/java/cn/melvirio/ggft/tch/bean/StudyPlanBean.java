/*
 * Serializable, field-only study plan entry with a long date, id and content.
 */
package cn.melvirio.ggft.tch.bean;

import java.io.Serializable;

public class StudyPlanBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public long date;
	public String id;
	public String content;

}
