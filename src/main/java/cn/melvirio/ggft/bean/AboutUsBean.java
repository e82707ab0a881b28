package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 关于我们
public class AboutUsBean implements Serializable {

	/**
	 * Fixed explicitly, so serialized copies stay readable after recompiling while the fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	public String image;
	public String copyright;
	public String copyrightEnglish;

}
