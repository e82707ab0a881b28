/*
 * Builds the IM message that carries a recording control event such as start, stop, time sync or a
 * source switch. The caller creates a request with a type, optionally sets a timestamp or show
 * content, and then calls buildTIMMessage. That method wraps a small JSON payload in a custom
 * element tagged with fixed ext strings.
 */
package com.tencent.ticsdk.recorder;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.boardsdk.log.Logger;
import com.tencent.ticsdk.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RecorderRequest
{

    public static final int TYPE_RECORD_TIME_SYNC = 1003;

    public static final int TYPE_START_RECORD = 1008;
    public static final int TYPE_STOP_RECORD = 1009;


    public static final int RECORD_SRC_TYPE_WHITEBOARD = 0;
    public static final int RECORD_SRC_TYPE_SCREEN = 1;
    public static final int RECORD_SRC_TYPE_PLAY_VIDEO = 2;

    public static final int TYPE_RECORD_SRC_SWITCH = 1012;

    private long timestamp;
    private int type;

    private int showContent;

    public RecorderRequest(int type)
    {
        this.type = type;
    }

    /**
     * Zero means now: a timestamp of 0 is replaced by System.currentTimeMillis(). If this is never
     * called, the field stays 0 and is sent as time_line 0.
     */
    public void setTimestamp(long timestamp)
    {
        if (timestamp == 0) {
            this.timestamp = System.currentTimeMillis();
        } else {
            this.timestamp = timestamp;
        }
    }

    /**
     * Returns this so the call can be chained before buildTIMMessage. Only type 1012 puts the
     * value into the payload.
     */
    public RecorderRequest setShowContent(int showContent)
    {
        this.showContent = showContent;
        return this;
    }

    /**
     * Only the custom element's data differs between requests; the offline push ext and the
     * element ext are fixed byte strings.
     */
    public TIMMessage buildTIMMessage()
    {
        TIMMessage timMessage = new TIMMessage();
        TIMMessageOfflinePushSettings timMessageOfflinePushSettings = new TIMMessageOfflinePushSettings();
        timMessageOfflinePushSettings.setExt("TXWhiteBoardExt".getBytes());
        timMessage.setOfflinePushSettings(timMessageOfflinePushSettings);
        TIMCustomElem timCustomElem = new TIMCustomElem();
        timCustomElem.setData(buildJsonString().getBytes());
        timCustomElem.setExt("TXConferenceExt".getBytes());
        timMessage.addElement(timCustomElem);
        return timMessage;
    }

    /**
     * Every payload has type and avsdk_time. Type 1012 adds show_content and every other type adds
     * time_line, so type 1008 after setTimestamp(5000) gives time_line 5000. Any exception while
     * building yields the empty string, and the message then carries empty data.
     */
    private String buildJsonString()
    {
        final String onlineCountString = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("avsdk_time", TimeUtil.getAVSDKTimestampV2());

            switch (type) {
                case TYPE_RECORD_SRC_SWITCH:
                    jsonObject.put("show_content", showContent);
                    return jsonObject.toString();
                default:
                    jsonObject.put("time_line", timestamp);
                    return jsonObject.toString();
            }
        } catch (JSONException e) {
            Logger.e("", "buildJsonString: ", e);

        } catch (Throwable throwable) {

        }
        return onlineCountString;
    }


}
