/*
 * Serializable promotion earnings row: a time string and a money string.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class UserPromoteRecordList   implements Serializable {
    private static final long serialVersionUID = 1L;

    public String time;
    public String money;

}
