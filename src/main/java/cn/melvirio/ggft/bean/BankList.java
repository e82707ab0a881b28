/*
 * Serializable pair of public strings: a bank's id and name.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 银行
public class BankList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String bankName;

}
