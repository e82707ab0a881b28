/*
 * Serializable linked account record: type, account and name strings.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class ThirdAccount  implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String type;
	public String account;
	public String name;

}
