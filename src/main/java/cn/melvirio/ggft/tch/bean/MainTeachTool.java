/*
 * Serializable holder for one tool entry: an id, an int image id, a title and a subtitle, set
 * directly or through the four-argument constructor.
 */
package cn.melvirio.ggft.tch.bean;

import java.io.Serializable;

public class MainTeachTool implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public int imageId;
	public String title;
	public String sub_title;

	public MainTeachTool() {

	}

	public MainTeachTool(String id, int imageId, String title, String sub_title) {
		this.id = id;
		this.imageId = imageId;
		this.title = title;
		this.sub_title = sub_title;
	}
}
