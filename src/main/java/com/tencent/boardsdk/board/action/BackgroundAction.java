/*
 * Carries one background colour and a global flag, and writes both next to the base keys as
 * "color" and "global".
 */
package com.tencent.boardsdk.board.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background colour of one board, or of all boards when global (JSON code 203).
 */
public class BackgroundAction extends BoardAction {
    private int color;
    private boolean global;

    public BackgroundAction() {
        super(ActionType.BG_COLOR);
    }

    /**
     * seq is assigned after the base constructor, so the timestamp is the time of construction.
     */
    public BackgroundAction(long seq, int color, boolean global) {
        super(ActionType.BG_COLOR);
        this.seq = seq;
        this.color = color;
        this.global = global;
    }

    public int getColor() {
        return color;
    }

    public boolean isGlobal() {
        return global;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // Both keys are required: getInt and getBoolean throw JSONException when "color" or
        // "global" is missing, rather than keeping the defaults.
        color = json.getInt("color");
        global = json.getBoolean("global");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("color", color);
        json.put("global", global);
        return json;
    }
}
