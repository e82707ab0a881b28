/*
 * Serializable city option holding an id and a name, settable through the two-argument
 * constructor.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class PromoteCity  implements Serializable {
	public PromoteCity() {
		super();
	}
	public PromoteCity(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}
