/*
 * Laser-pen position: x, y and size, each required on parse and written under the keys "x", "y"
 * and "size".
 */
package com.tencent.boardsdk.board.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the laser point is: x, y and size in ten-thousandths of the surface (JSON code 7).
 */
public class ClearGroupAction extends BoardAction {
    private float x;
    private float y;
    private float size;

    public ClearGroupAction() {
        super(ActionType.LASER_PEN);
    }

    /**
     * As with the other seq constructors, the creation timestamp is kept and seq is set
     * afterwards.
     */
    public ClearGroupAction(long seq, float x, float y, float size) {
        super(ActionType.LASER_PEN);
        this.seq = seq;
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getSize() {
        return size;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // All three keys are required, and each double is narrowed to float.
        x = (float) json.getDouble("x");
        y = (float) json.getDouble("y");
        size = (float) json.getDouble("size");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // Floats are written as JSON numbers, which parseJson reads back through getDouble.
        json.put("x", x);
        json.put("y", y);
        json.put("size", size);
        return json;
    }
}
