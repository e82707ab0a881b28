/*
 * Serializable class with no fields; only its serialVersionUID is declared.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 版本信息
public class Appversion implements Serializable {

	private static final long serialVersionUID = 1L;

}
