/*
 * Serializable review row: author image and name each come in two field spellings, plus a date
 * held as a long and the text.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 评价
public class EvaluateList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String headImage;
	public String HeadImage;
	public String nickName;
	public String NickName;
	public long evaluateDate;
	public String evaluateInfo;
	// 星级
	public String evaluate;

}
