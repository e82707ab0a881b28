/*
 * Serializable, field-only record of one booking: the appointment date, language and level, the
 * booked course's details, and the member's profile fields. It has no logic, and every field is
 * public.
 */
package cn.melvirio.ggft.tch.bean;

import java.io.Serializable;

public class OrderDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public long appoint_date;
	public String appoint_language;
	public String appoint_level;
	public String courseBuyNum;
	public String courseDescInfo;
	public String courseImg1;
	public String courseName;
	public String coursePrice;
	public String courseTimes;
	public String member_headImage;
	public String member_id;
	public String member_introText;
	public String member_nationality;
	public String member_nickName;

}
