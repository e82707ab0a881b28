/*
 * Value object pairing a state code with an id, plus an optional praise flag; the two-argument
 * constructor leaves is_praise null.
 */
package cn.melvirio.ggft.model;

public class FriendCircleState {

	public int state;// 状态：-1刷新所有数据、0刷新未读消息气泡、1刷新朋友圈列表某一条、2刷新朋友圈列表某一条的某一个赞
	public String id;// 朋友圈的id
	public String is_praise;// 1已赞过，0未赞过

	public FriendCircleState(int state, String id) {
		this.state = state;
		this.id = id;
	}

	public FriendCircleState(int state, String id, String is_praise) {
		this.state = state;
		this.id = id;
		this.is_praise = is_praise;
	}
}
