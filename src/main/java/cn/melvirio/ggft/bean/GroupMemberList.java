/*
 * Serializable group member row of id, head image, nick name and a string type.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 群成员; type: 1 群主, Admin 管理员
public class GroupMemberList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String head_image;
	public String nick_name;
	public String type;

}
