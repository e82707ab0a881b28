/*
 * Serializable class with no fields, so it carries no data.
 */
package cn.melvirio.ggft.tch.bean;

import java.io.Serializable;

public class ClassInfoBean implements Serializable {

}
