/*
 * Serializable province option of id and name, filled directly or through the two-argument
 * constructor.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class PromoteProvince  implements Serializable {
	public PromoteProvince() {
		super();
	}
	public PromoteProvince(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}
