/*
 * Serializable menu item of id, name and url; the no-argument constructor leaves all three null.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class MainMenu   implements Serializable {
    private static final long serialVersionUID = 1L;
    public MainMenu() {
        super();
    }

    public String id;
    public String name;
    public String url;
    /**
     * The image argument is stored in url.
     */
    public MainMenu(String id, String name, String image) {
        super();
        this.id = id;
        this.name = name;
        this.url = image;
    }


}
