/*
 * Serializable chat line in a live room: a sender name and its message text.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 直播间聊天信息
public class LiveRoomChatMsg  implements Serializable {

	public String name;

	public String text;
}
