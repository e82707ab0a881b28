/*
 * Serializable share settings: title, image, content text and two separate apk url strings.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class ShareData  implements Serializable {

    private static final long serialVersionUID = 1L;

    public String shareTitle;
    public String shareImage;
    public String apkUrlStu;
    public String shareContent;
    public String apkUrlTch;

}
