/*
 * Serializable nationality option of id and name; UserInfo keeps one in its nationality field.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 国籍
public class UserCountry   implements Serializable {
	public UserCountry() {
		super();
	}
	public UserCountry(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;

}
