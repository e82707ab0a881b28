/*
 * Serializable graduate-school option of id and name, set directly or by the two-argument
 * constructor.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 毕业学校
public class UserSchoolList   implements Serializable {
	public UserSchoolList() {
		super();
	}
	public UserSchoolList(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}
