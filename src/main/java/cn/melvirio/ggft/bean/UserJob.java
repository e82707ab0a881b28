/*
 * Serializable profession option of id and name, held by UserInfo in its profession field.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 行业
public class UserJob   implements Serializable {
	public UserJob() {
		super();
	}
	public UserJob(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}
