/*
 * Serializable pair of a tag id and its display name, with an empty and a filling constructor.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class UserTag implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;

	public UserTag() {
	}

	public UserTag(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
