/*
 * Serializable language entry of id and languageName, held as a nested field by UserInfo and
 * UserDetails.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 母语(国籍)
public class MotherTongue implements Serializable {

    public MotherTongue() {
    }

    /**
     * The name argument is stored as languageName.
     */
    public MotherTongue(String id, String name) {
        super();
        this.id = id;
        this.languageName = name;
    }

    private static final long serialVersionUID = 1L;
    public String id;
    public String languageName;

}
