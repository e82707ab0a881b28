/*
 * Serializable language-level option of id and name; both constructors leave isSelected false.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 语言等级
public class UserCategory3   implements Serializable {

	public UserCategory3() {
		super();
	}
	public UserCategory3(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public boolean isSelected;

}
