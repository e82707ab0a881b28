/*
 * Serializable holder of four public strings: the order number, its price and two notify urls.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 下单结果
public class AddOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	public String orderNum;
	public String price;
	public String ali_notify_url;
	public String wx_notify_url;

}
