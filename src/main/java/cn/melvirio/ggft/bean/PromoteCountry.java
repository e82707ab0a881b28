/*
 * Serializable country option of id and name; the empty constructor leaves both null.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class PromoteCountry  implements Serializable {
	public PromoteCountry() {
		super();
	}
	public PromoteCountry(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}
