/*
 * Serializable description of a video on the device: id, names, path, duration, size and time
 * strings, plus a thumbnail.
 */
package cn.melvirio.ggft.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LocalVideo  implements Serializable {
    private static final long serialVersionUID = 1L;
    // 视频的id
    public long id;
    // 视频的标题
    public String title;
    // 视频文件名
    public String display_name;
    // 视频的文件地址
    public String file_path;
    // 视频的时长
    public long duration;
    // 视频的大小
    public long size;
    public String fnum;
    // 时间
    public String time;
    // 视频缩略图
    public transient Bitmap thumbnail;
}
