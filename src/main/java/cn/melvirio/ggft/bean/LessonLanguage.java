/*
 * Serializable selectable language of id and name; the two-argument constructor sets both, and
 * isSelected starts false.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 课程语言
public class LessonLanguage implements Serializable {

	public LessonLanguage() {
		super();
	}
	public LessonLanguage(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public boolean isSelected;

}
