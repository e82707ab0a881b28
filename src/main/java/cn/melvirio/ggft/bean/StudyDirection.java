/*
 * Serializable study-direction option of id and name; UserInfo holds one as sysCourseCategory.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 学习方向
public class StudyDirection  implements Serializable {
	public StudyDirection() {
		super();
	}
	public StudyDirection(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}
