/*
 * Shared state of the line, rectangle and oval actions: colour, size, scale, fill flag and two end
 * points. toJson nests each point as a small object of seq, x and y under "begin" and "end".
 * parseJson rebuilds those points as MoveAction objects typed START and END. The getters turn the
 * float size and scale into ints, by rounding and by truncation.
 */
package com.tencent.boardsdk.board.action;

import android.graphics.Paint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A straight line, rectangle or oval given by its begin and end points (ten-thousandths of the
 * surface). Width is in ten-thousandths of the surface height. The fill flag is 1 for FILL and 0
 * for STROKE, as in BaseShape.setStyle(int).
 */
public abstract class ShapeDrawAction extends BoardAction {
    protected int color;
    protected float size;
    protected float scale = 1.0F;
    protected MoveAction beginPoint;
    protected MoveAction endPoint;
    protected int fillFlag;

    protected ShapeDrawAction(ActionType type) {
        super(type);
    }

    protected ShapeDrawAction(ActionType type, long seq, int color, float size, float scale, long time, MoveAction begin, MoveAction end) {
        // The time is taken from the caller rather than the clock.
        super(type, seq, time);
        this.color = color;
        this.size = size;
        this.scale = scale;
        this.beginPoint = begin;
        this.endPoint = end;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        // Rounds to the nearest int: for example, a size of 12.5 gives 13 and 12.4 gives 12.
        return Math.round(size);
    }

    public int getSize() {
        return getWidth();
    }

    public int getScale() {
        // Casts toward zero, so a scale of 1.9 reads as 1.
        return (int) scale;
    }

    public MoveAction getBeginPoint() {
        return beginPoint;
    }

    public MoveAction getStartMove() {
        return beginPoint;
    }

    public MoveAction getEndPoint() {
        return endPoint;
    }

    public MoveAction getEndMove() {
        return endPoint;
    }

    public void setFillStyle(Paint.Style style) {
        // Any style other than FILL, including FILL_AND_STROKE, maps to 0.
        fillFlag = style == Paint.Style.FILL ? 1 : 0;
    }

    public int getFillFlag() {
        return fillFlag;
    }

    public void setFillFlag(int fillFlag) {
        this.fillFlag = fillFlag;
    }

    public int getStyle() {
        return fillFlag;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        color = json.getInt("color");
        size = (float) json.getDouble("size");
        // "scale" and "fill" are optional, defaulting to 1.0 and 0; "color", "size", "begin" and
        // "end" are required.
        scale = (float) json.optDouble("scale", 1.0);
        fillFlag = json.optInt("fill", 0);
        // The rebuilt points carry only seq, x and y, so they take a fresh timestamp, default
        // visibility and shapeSeq 0.
        beginPoint = MoveAction.fromPointJson(ActionType.START, json.getJSONObject("begin"));
        endPoint = MoveAction.fromPointJson(ActionType.END, json.getJSONObject("end"));
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("color", color);
        json.put("size", size);
        json.put("scale", scale);
        json.put("fill", fillFlag);
        json.put("begin", beginPoint.pointJson());
        json.put("end", endPoint.pointJson());
        return json;
    }
}
