package com.tencent.boardsdk.board.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A point in ten-thousandths of the surface (x of the width, y of the height). Strokes use it for
 * their points, and shapes for their begin and end points. shapeSeq names the stroke a point
 * belongs to.
 */
public class MoveAction extends BoardAction {
    protected float x;
    protected float y;
    protected long shapeSeq;

    protected MoveAction(ActionType type) {
        super(type);
    }

    public MoveAction(ActionType type, long seq, float x, float y) {
        super(type);
        this.seq = seq;
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return (int) x;
    }

    public int getY() {
        return (int) y;
    }

    public long getShapeSeq() {
        return shapeSeq;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        x = (float) json.getDouble("x");
        y = (float) json.getDouble("y");
        shapeSeq = json.optLong("shapeSeq", 0);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("x", x);
        json.put("y", y);
        json.put("shapeSeq", getShapeSeq());
        return json;
    }

    JSONObject pointJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("seq", seq);
        json.put("x", x);
        json.put("y", y);
        return json;
    }

    static MoveAction fromPointJson(ActionType type, JSONObject json) throws JSONException {
        return new MoveAction(type, json.getLong("seq"), (float) json.getDouble("x"), (float) json.getDouble("y"));
    }
}
