/*
 * Payload of a call signaling message, carried as JSON in a custom IM element.
 */
package cn.melvirio.ggft.chat.bean;

public class CallAction {

	public String action;// 消息类型
	public String roomid;// 房间号
}
