/*
 * Serializable holder of one avatar url string, with a no-argument constructor and one that sets
 * it.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 点赞人
public class FriendCirclePraiseList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String user_avatar;

	public FriendCirclePraiseList() {
	}

	public FriendCirclePraiseList(String user_avatar) {
		this.user_avatar = user_avatar;
	}
}
