/*
 * Serializable holder of seven lists of SuggestionPriceData value/label pairs, one per field. No
 * field has an initialiser, so each list is null until assigned.
 */
package cn.melvirio.ggft.tch.bean;

import java.io.Serializable;
import java.util.List;

public class SuggestionPrice implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<SuggestionPriceData> price_suggest_a;
	public List<SuggestionPriceData> price_suggest_b;
	public List<SuggestionPriceData> rice_suggest_c;
	public List<SuggestionPriceData> rice_suggest_d;
	public List<SuggestionPriceData> rice_suggest_e;
	public List<SuggestionPriceData> rice_suggest_f;
	public List<SuggestionPriceData> rice_suggest_g;
}
