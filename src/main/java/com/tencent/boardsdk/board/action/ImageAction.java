/*
 * Background image action: a url plus a fill-mode int, written as "url" and "mode". getMode and
 * getFillMode read the same field.
 */
package com.tencent.boardsdk.board.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background image url of a board with its FillMode value (JSON code 102).
 */
public class ImageAction extends BoardAction {
    private String url = "";
    private int fillMode;

    public ImageAction() {
        super(ActionType.UPDATE_BG);
    }

    public ImageAction(long seq, String url, int fillMode, int unused) {
        super(ActionType.UPDATE_BG);
        // seq is assigned after the base constructor, so the timestamp is the time of
        // construction.
        this.seq = seq;
        this.url = url;
        this.fillMode = fillMode;
    }

    public String getUrl() {
        return url;
    }

    public int getFillMode() {
        return fillMode;
    }

    public int getMode() {
        return fillMode;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // "url" is required, while "mode" falls back to 0 when it is absent.
        url = json.getString("url");
        fillMode = json.optInt("mode", 0);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("url", url);
        json.put("mode", fillMode);
        return json;
    }

    @Override
    public String toString() {
        // Prints only seq, url, mode and board id, leaving out time, userId and visibility.
        return "ImageAction{seq=" + seq + ", url='" + url + "', mode=" + fillMode + ", boardId='" + boardId + "'}";
    }
}
