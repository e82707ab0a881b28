/*
 * Serializable record of one video lesson list entry, with string fields plus an integer room_id.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class VideoLessonList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String image;
	public String name;
	public String num;
	public String price;
	public String teacher_id;
	public String teacher_name;
	public int room_id;
}
