/*
 * Serializable group of video items: an id, status and title plus a result list of GridviewBean
 * entries, each made only of strings.
 */
package cn.melvirio.ggft.tch.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoBean implements Serializable {

	public static class GridviewBean implements Serializable {

		public String id;
		public String name;
		public String title;
		public String pic;
		public String url;
		public String personnum;
	}

	public String id;
	public String status;
	public String title;
	/**
	 * Starts as an empty list, so it is non-null until replaced.
	 */
	public List<GridviewBean> result = new ArrayList<GridviewBean>();
}
