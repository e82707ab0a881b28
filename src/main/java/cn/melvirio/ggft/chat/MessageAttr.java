/*
 * Sender and group profile sent as JSON inside outgoing chat messages; group_type holds a number
 * as text.
 */
package cn.melvirio.ggft.chat;

import java.io.Serializable;

public class MessageAttr implements Serializable {

	private static final long serialVersionUID = 1L;

	public String user_id;
	public String user_avatar;
	public String user_nick;
	public String group_id;
	public String group_avatar;
	public String group_nick;
	public String group_type;

}
