/*
 * Serializable record of one scheduled course, with two getters that turn the long date field into
 * display text via API.stampToDate, a parse with the yyyy-MM-dd HH:mm:ss pattern and a reformat.
 */
package cn.melvirio.ggft.tch.bean;

import cn.melvirio.ggft.net.API;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MySchedule implements Serializable {

	private static final long serialVersionUID = 1L;

	public String Img1;
	public String courseId;
	public String createFrom;
	public long date;
	public String descInfo;
	public String hwjMemberAppointId;
	public String name;
	public String price;
	public String queryType;
	public String times;

	public String getDateYear() {
		String result = API.stampToDate(date);
		try {
			SimpleDateFormat formatFrom = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatTo = new SimpleDateFormat("yyyy年MM月dd日");
			Date resultDate = formatFrom.parse(result);
			result = formatTo.format(resultDate);

		} catch (Exception e) {
			// On a parse failure the trace is printed and the raw stampToDate string is returned
			// unchanged.
			e.printStackTrace();
		}
		return result;
	}
	
	public String getDateTime() {
		String result = API.stampToDate(date);
		try {
			SimpleDateFormat formatFrom = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Like getDateYear, but drops the year and keeps the time, with two spaces before it.
			SimpleDateFormat formatTo = new SimpleDateFormat("MM月dd日  HH:mm");
			Date resultDate = formatFrom.parse(result);
			result = formatTo.format(resultDate);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
