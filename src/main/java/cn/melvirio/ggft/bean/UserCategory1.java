/*
 * Serializable first-level filter node; children holds UserCategory2 nodes and starts as an empty
 * list in both constructors, and isSelected starts false.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 一级筛选分类
public class UserCategory1 implements Serializable {

	public UserCategory1() {
		super();
	}
	public UserCategory1(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public boolean isSelected;
	public List<UserCategory2> children = new ArrayList<UserCategory2>();

}
