/*
 * Serializable pair of a value string and its label string.
 */
package cn.melvirio.ggft.tch.bean;

import java.io.Serializable;

public class SuggestionPriceData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String value;
	public String label;

}
