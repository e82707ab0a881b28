/*
 * Serializable holder of a bank card's bank name, card number and logo strings.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 银行卡
public class BankCardList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String bankName;
	public String cardNo;
	public String bank_logo;

}
