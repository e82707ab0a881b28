/*
 * Serializable list row for courses and courseware; the image comes in two spellings, img1 and
 * Img1, and price, times and counts are kept as strings.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 课程 / 课件列表; queryType: 0 视频课, 1 课程, 2 课件
public class LessonList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String courseId;
	public String img1;
	public String Img1;
	public String name;
	public String descInfo;
	public String price;
	public String times;
	public String queryType;
	public String buyNum;
	public String downNum;

}
