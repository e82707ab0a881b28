/*
 * A rectangle shape action that adds a corner radius, written as the "radius" key, on top of the
 * shape JSON.
 */
package com.tencent.boardsdk.board.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rectangle from begin to end, with a corner radius in ten-thousandths of the surface height
 * (JSON code 10).
 */
public class CircleAction2 extends ShapeDrawAction {
    private float cornerRadius;

    public CircleAction2() {
        super(ActionType.RECTANGLE);
    }

    public CircleAction2(long seq, int color, float size, float scale, long time, MoveAction begin, MoveAction end) {
        // The type is fixed as RECTANGLE, and the corner radius stays 0 until setCornerRadius is
        // called.
        super(ActionType.RECTANGLE, seq, color, size, scale, time, begin, end);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // "radius" is optional and an absent key gives 0; optDouble returns a double, which is
        // cast back to float.
        cornerRadius = (float) json.optDouble("radius", 0);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("radius", cornerRadius);
        return json;
    }
}
