/*
 * Serializable record row with id, name, type, creation date and sum, all strings.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class RecordList  implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String type;
    public String createDate;
    public String sum;



}
