/*
 * Viewport state: a scale and two scroll offsets, written as "scale", "x" and "y". getX and getY
 * return the same values as getScrollX and getScrollY.
 */
package com.tencent.boardsdk.board.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The viewport: zoom scale and scroll in ten-thousandths of the surface (JSON code 301).
 */
public class DragAction extends BoardAction {
    /**
     * Defaults to 1.0, so a blank instance has no zoom.
     */
    private float scale = 1.0F;
    private float scrollX;
    private float scrollY;

    public DragAction() {
        super(ActionType.DRAG);
    }

    /**
     * The time is passed through to the base rather than taken from the clock.
     */
    public DragAction(long seq, float scale, float scrollX, float scrollY, long time) {
        super(ActionType.DRAG, seq, time);
        this.scale = scale;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public float getX() {
        return scrollX;
    }

    public float getY() {
        return scrollY;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // All three keys are required here, unlike the optional "scale" of the shape actions; a
        // missing one throws JSONException.
        scale = (float) json.getDouble("scale");
        scrollX = (float) json.getDouble("x");
        scrollY = (float) json.getDouble("y");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("scale", scale);
        json.put("x", scrollX);
        json.put("y", scrollY);
        return json;
    }
}
