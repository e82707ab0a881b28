/*
 * Serializable comment row: the commenter's nick name and the comment text.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 评论
public class FriendCircleTalkList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String nick_name;
	public String content;

}
