/*
 * Serializable holder for a single string field named Contents.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class WebContents implements Serializable {

	private static final long serialVersionUID = 1L;

	public String Contents;
}
