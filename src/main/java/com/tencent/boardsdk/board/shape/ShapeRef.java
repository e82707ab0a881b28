/*
 * Identifies a shape by owner uid and sequence, optionally with a point, and converts it to and
 * from JSON, where the owner is stored under the key uid.
 */
package com.tencent.boardsdk.board.shape;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Names a shape by owner and sequence; for a move it also carries the shape's new start point in
 * ten-thousandths of the surface.
 */
public class ShapeRef {
    private String owner;
    private long seq;
    /**
     * Both stay 0 when the two-argument constructor is used, and toJson still writes them.
     */
    private float x;
    private float y;

    public ShapeRef(String owner, long seq) {
        this.owner = owner;
        this.seq = seq;
    }

    public ShapeRef(String owner, long seq, float x, float y) {
        this(owner, seq);
        this.x = x;
        this.y = y;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * getUid and getOwner return the same field, as do getSeq and getSequence.
     */
    public String getUid() {
        return owner;
    }

    public long getSequence() {
        return seq;
    }

    public long getSeq() {
        return seq;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", owner);
        json.put("seq", seq);
        json.put("x", x);
        json.put("y", y);
        return json;
    }

    public static ShapeRef fromJson(JSONObject json) throws JSONException {
        // uid and seq are required and throw JSONException when absent; x and y fall back to 0, so
        // a plain reference reads back as the point 0, 0.
        return new ShapeRef(json.getString("uid"), json.getLong("seq"), (float) json.optDouble("x", 0), (float) json.optDouble("y", 0));
    }
}
