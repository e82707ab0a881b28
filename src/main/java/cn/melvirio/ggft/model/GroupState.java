/*
 * Pairs a state code with an id whose meaning depends on that code.
 */
package cn.melvirio.ggft.model;

public class GroupState {

	public int state;// 状态：-1刷新所有数据、0刷新我的群聊列表、1刷新群聊信息、2清空群聊聊天记录、3退出群聊、4解散群聊、5刷新群成员列表
	public String id;// 刷新群聊信息为群id，退出群聊为登录用户id

	public GroupState(int state, String id) {
		this.state = state;
		this.id = id;
	}
}
