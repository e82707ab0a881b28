/*
 * Holds a single type code selecting which page data to refresh.
 */
package cn.melvirio.ggft.model;

public class UserState {

	public int type;// 类型：0刷新首页数据、1刷新我的页面数据
	
	public UserState(int type) {
		this.type = type;
	}
}
