/*
 * Serializable slide of an image url and content; LessonDetails.format fills only imgUrl.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 轮播图
public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;
	public String imgUrl;
	public String content;

}
