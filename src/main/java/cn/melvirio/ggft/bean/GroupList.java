/*
 * Serializable group row; member_count is kept as a string, not a number.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 群组
public class GroupList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String avatar;
	public String name;
	public String member_count;

}
