/*
 * First point of a freehand stroke, adding scale, colour and an integer size to the point keys.
 * Its shapeSeq is its own seq, whatever the inherited field holds. The "shapeSeq" key written by
 * MoveAction.toJson therefore equals "seq".
 */
package com.tencent.boardsdk.board.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First point of a freehand stroke; its seq is the stroke's seq. Size is the pen width in
 * ten-thousandths of the surface height.
 */
public class StartAction extends MoveAction {
    private float scale = 1.0F;
    private int color;
    private int size;

    public StartAction() {
        super(ActionType.START);
    }

    public StartAction(long seq, float x, float y, float scale, int color, int size, long time) {
        super(ActionType.START, seq, x, y);
        this.scale = scale;
        this.color = color;
        this.size = size;
        // The caller's time overrides the creation timestamp set by the base constructor.
        this.timestamp = time;
    }

    @Override
    public long getShapeSeq() {
        return seq;
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public int getWidth() {
        return size;
    }

    public float getScale() {
        return scale;
    }

    public int getLineType() {
        // Truncates the scale, so 1.0 gives 1 and 2.7 gives 2.
        return (int) scale;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // "scale" defaults to 1.0 when absent, while "color" and "size" are required.
        scale = (float) json.optDouble("scale", 1.0);
        color = json.getInt("color");
        size = json.getInt("size");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("scale", scale);
        json.put("color", color);
        json.put("size", size);
        return json;
    }
}
