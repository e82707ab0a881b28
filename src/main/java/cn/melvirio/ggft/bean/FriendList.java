/*
 * Serializable friend row of id, head image and name, plus an isSelected flag that starts false.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 好友
public class FriendList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String memberId;
	public String headImage;
	public String nickName;
	public boolean isSelected;

}
