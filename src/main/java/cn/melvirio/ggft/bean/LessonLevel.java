/*
 * Serializable pair of public string fields, value and label, with nothing else.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 程度
public class LessonLevel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String value;
	public String label;

}
