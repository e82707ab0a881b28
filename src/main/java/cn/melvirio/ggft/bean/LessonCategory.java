/*
 * Serializable selectable category; the three-argument constructor fills id, image url and name,
 * and isSelected starts false in both constructors.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 课程分类
public class LessonCategory implements Serializable {

	public LessonCategory() {
		super();
	}
	public LessonCategory(String id, String imgUrl, String name) {
		super();
		this.id = id;
		this.imgUrl = imgUrl;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String imgUrl;
	public String name;
	public boolean isSelected;

}
