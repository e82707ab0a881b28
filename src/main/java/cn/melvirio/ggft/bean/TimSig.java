/*
 * Serializable wrapper holding one sig string, with no serialVersionUID declared.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class TimSig   implements Serializable {

   public String sig;

}
