/*
 * Serializable menu entry that pairs a name resource id and an image resource id with an Activity
 * class. Each constructor except the empty one sets those three fields and at most one extra
 * field. The remaining fields keep Java defaults (null, 0, false).
 */
package cn.melvirio.ggft.bean;

import android.app.Activity;

import java.io.Serializable;

public class MineMenu  implements Serializable {
    private static final long serialVersionUID = 1L;
    public int nameId;
    public int imageResId;
    public boolean isHasLine;
    public Class<Activity> clazz;
    public String TAG_key;
    public String TAG_value;
    public int type;

    public MineMenu() {
        super();
    }

    public MineMenu(int nameId, int imageResId, Class clazz) {
        super();
        this.nameId = nameId;
        this.imageResId = imageResId;
        this.clazz = clazz;
    }

    /**
     * Sets the TAG_key and TAG_value pair; type stays 0 and isHasLine stays false.
     */
    public MineMenu(int nameId, int imageResId, Class clazz,
                    String TAG_key, String TAG_value) {
        super();
        this.nameId = nameId;
        this.imageResId = imageResId;
        this.clazz = clazz;
        this.TAG_value = TAG_value;
        this.TAG_key = TAG_key;

    }



    public MineMenu(int nameId, int imageResId, Class clazz, int type) {
        super();
        this.nameId = nameId;
        this.imageResId = imageResId;
        this.clazz = clazz;
        this.type = type;
    }

    /**
     * The only constructor that sets isHasLine; every other constructor leaves it false.
     */
    public MineMenu(int nameId, int imageResId, Class clazz, boolean isHasLine) {
        super();
        this.nameId = nameId;
        this.imageResId = imageResId;
        this.clazz = clazz;
        this.isHasLine = isHasLine;
    }


}
