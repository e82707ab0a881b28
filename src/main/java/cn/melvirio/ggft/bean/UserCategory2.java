/*
 * Serializable second-level filter node, held in UserCategory1's children; its own children list
 * of UserCategory3 starts empty in both constructors, and isSelected starts false.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 二级筛选分类
public class UserCategory2 implements Serializable {

	public UserCategory2() {
		super();
	}
	public UserCategory2(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public boolean isSelected;
	public List<UserCategory3> children = new ArrayList<UserCategory3>();

}
