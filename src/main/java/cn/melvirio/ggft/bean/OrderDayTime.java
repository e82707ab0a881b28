/*
 * Serializable bookable time slot with start and end times, id, status and type strings, and a
 * selection flag.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class OrderDayTime implements Serializable {
    private static final long serialVersionUID = 1L;


    public String id;
    public String is_ordered;
    public String start_time;
    public String end_time;
    public String is_opened;
    public String type;

    public boolean isSelected;

    public OrderDayTime() {

    }

    /**
     * Builds a slot with an empty id and both status strings set to "0"; type stays null and
     * isSelected false.
     */
    public OrderDayTime(String start_time, String end_time) {
        this.start_time = start_time;
        this.end_time = end_time;
        id ="";
        is_ordered = "0";
        is_opened = "0";
    }

    /**
     * Overwrites id, both status strings and type, leaving start_time, end_time and isSelected
     * untouched.
     */
    public void setOrderDayTime(String id, String is_ordered, String is_opened, String type) {
        this.id = id;
        this.is_ordered = is_ordered;
        this.is_opened = is_opened;
        this.type = type;
    }
}
