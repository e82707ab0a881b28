/*
 * Full state of one text item: the item's shapeSeq, text, position, colour, size, font style,
 * scale and typeface. It writes every field under its own key and reads most of them back as
 * required. getBelongSeq, setBelongSeq and getTextColor are aliases of shapeSeq and colour.
 * toString leaves out the typeface, font style and scale.
 */
package com.tencent.boardsdk.board.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The whole current text of one text item (JSON code 13). shapeSeq (alias belongSeq) names the
 * item; x, y and the text size are in ten-thousandths of the surface.
 */
public class TextAction extends BoardAction {
    /**
     * Kept apart from seq: seq numbers this action while shapeSeq names the item, so several
     * TextActions can carry one shapeSeq.
     */
    private long shapeSeq;
    private String text = "";
    private float x;
    private float y;
    private int color;
    private int textSize;
    private int fontStyle;
    private int scale = 1;
    private String typeface = "sans-serif";

    public TextAction() {
        super(ActionType.TEXT);
    }

    /**
     * Colour, text size, font style and shapeSeq stay 0 until their setters run, scale stays 1 and
     * typeface stays "sans-serif". seq is set after super, so the timestamp is the creation time.
     */
    public TextAction(long seq, String text, float x, float y) {
        super(ActionType.TEXT);
        this.seq = seq;
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public long getShapeSeq() {
        return shapeSeq;
    }

    public void setShapeSeq(long shapeSeq) {
        this.shapeSeq = shapeSeq;
    }

    public long getBelongSeq() {
        return shapeSeq;
    }

    public void setBelongSeq(long belongSeq) {
        this.shapeSeq = belongSeq;
    }

    public int getX() {
        // Truncates toward zero, so an x of 5000.9 gives 5000.
        return (int) x;
    }

    public int getY() {
        return (int) y;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getTextColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    /**
     * There is no setter, so scale changes only through parseJson.
     */
    public int getScale() {
        return scale;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // shapeSeq, text, x, y, color and textSize are required; when absent, fontStyle defaults
        // to 0, scale to 1 and typeface to "sans-serif".
        shapeSeq = json.getLong("shapeSeq");
        text = json.getString("text");
        x = (float) json.getDouble("x");
        y = (float) json.getDouble("y");
        color = json.getInt("color");
        textSize = json.getInt("textSize");
        fontStyle = json.optInt("fontStyle", 0);
        scale = json.optInt("scale", 1);
        typeface = json.optString("typeface", "sans-serif");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("shapeSeq", shapeSeq);
        json.put("text", text);
        json.put("x", x);
        json.put("y", y);
        json.put("color", color);
        json.put("textSize", textSize);
        json.put("fontStyle", fontStyle);
        json.put("scale", scale);
        json.put("typeface", typeface);
        return json;
    }

    @Override
    public String toString() {
        return "TextAction{seq=" + seq + ", shapeSeq=" + shapeSeq + ", text='" + text + "', x=" + x + ", y=" + y
                + ", color=" + color + ", textSize=" + textSize + ", userId='" + userId + "'}";
    }
}
