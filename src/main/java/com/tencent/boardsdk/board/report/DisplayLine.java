/*
 * Holds one shape reference of a displayLine report, a seq and a uid, and reads and writes it as
 * JSON under those same keys.
 */
package com.tencent.boardsdk.board.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of a displayLine report: the owner and sequence of a shape.
 */
public class DisplayLine {
    private long seq;
    private String uid = "";

    public DisplayLine() {
    }

    public DisplayLine(long seq, String uid) {
        this.seq = seq;
        this.uid = uid;
    }

    /**
     * Fills this object in place and returns it, so new DisplayLine().parse(json) chains; a
     * missing seq or uid throws JSONException.
     */
    public DisplayLine parse(JSONObject json) throws JSONException {
        seq = json.getLong("seq");
        uid = json.getString("uid");
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("seq", seq);
        json.put("uid", uid);
        return json;
    }
}
