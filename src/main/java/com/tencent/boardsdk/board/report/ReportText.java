/*
 * Represents one text element of the board report protocol, of type "addText", and converts it
 * between three forms. The JSON constructor reads incoming content, `applyAction` and `applyShape`
 * copy live `TextAction` or `TextShape` state, and `toJson` and `toActions` produce outgoing JSON
 * or a replayable action. Colour is held in RGBA order in memory and converted at the JSON
 * boundary in both directions. Scale is held as the JSON value divided by 100 and multiplied back
 * on output.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.TextAction;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.TextShape;
import com.tencent.boardsdk.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "addText"
 *
 */

public class ReportText extends ReportBase {
    /*文本颜色*/
    private int colorRGBA;
    /*文本大小缩放*/
    private int scale;
    /*隐藏*/
    private boolean hidden;
    /*x位置*/
    private int posX;
    /*y位置*/
    private int posY;
    /*字体*/
    private String typeface = "sans-serif";

    /**
     * Defaults to 0 when incoming JSON has no "fontStyle".
     */
    private int fontStyle = 0;
    /*字体大小*/
    private int textSize;
    /*文本*/
    private String text;

    /**
     * The element's own time, taken from the action, shape or JSON; kept apart from `updateTime`,
     * which is regenerated on each apply.
     */
    protected long time;

    /**
     * Sequence of the owning element, from `getBelongSeq` or `getShapeSequence`; `optLong` leaves
     * it 0 when JSON lacks the key.
     */
    private long belongSeq;

    /**
     * Sets only the type, so fields stay at defaults until `applyAction`, `applyShape` or the
     * setters fill them.
     */
    public ReportText() {
        this.type = "addText";
    }

    /**
     * The super constructor exposes the parsed "content" object. Keys read with getX throw
     * `JSONException` when missing, while `belongSeq`, `typeface` and `fontStyle` fall back to
     * defaults.
     */
    public ReportText(JSONObject jsonObject) throws JSONException {
        super("addText", jsonObject);
        uid = content.getString("uid");
        time = content.getLong("time");
        belongSeq = content.optLong("belongSeq");
        // Converted to RGBA here; `toJson` converts back with `rgbaToArgb`, so a round trip keeps
        // the JSON value.
        colorRGBA = argbToRgba(content.getInt("colorRGBA"));
        // Integer division truncates: a content scale of 150 becomes 1 and is written back by
        // `toJson` as 100.
        scale = content.getInt("scale") / 100;
        // Only the value 1 counts as hidden; any other number reads as visible.
        hidden = 1 == content.getInt("hidden");
        posX = content.getInt("x");
        posY = content.getInt("y");
        typeface = content.optString("typeface", "sans-serif");
        fontStyle = content.optInt("fontStyle", 0);
        textSize = content.getInt("textSize");
        text = content.getString("text");
    }

    /**
     * Non-`TextAction` input leaves the object untouched; `this` is returned either way. Each
     * applied action draws a fresh sequence from `nextSequence` and a new update timestamp, clears
     * `hidden`, and, unlike `applyShape`, also copies the board id.
     */
    @Override
    public ReportBase applyAction(BoardAction action) {
        if (action instanceof TextAction) {
            TextAction textAction = (TextAction) action;
            seq = ReportBase.nextSequence();
            belongSeq = textAction.getBelongSeq();
            updateTime = TimeUtils.genUpdateTimestamp();
            time = textAction.getTime();
            colorRGBA = textAction.getColor(); //rgba
            textSize = textAction.getTextSize(); //字体大小
            scale = textAction.getScale(); //文本大小缩放
            hidden = false; // 是否隐藏
            posX = textAction.getX(); //x 位置
            posY = textAction.getY(); //y 位置
            typeface = textAction.getTypeface();
            fontStyle = textAction.getFontStyle();
            textSize = textAction.getTextSize();
            text = textAction.getText();
            boardId = textAction.getBoardId();
        }
        return this;
    }

    /**
     * Like `applyAction`, but the data comes from a `TextShape` and `boardId` is left as it was.
     */
    @Override
    public ReportBase applyShape(BaseShape shape) {
        if (shape != null
                && shape instanceof TextShape) {
            TextShape textShape = (TextShape) shape;
            seq = nextSequence();
            belongSeq = textShape.getShapeSequence();
            time = textShape.getUpdateTime();
            updateTime = TimeUtils.genUpdateTimestamp();
            colorRGBA = textShape.getColor();
            textSize = textShape.getTextSize();
            // The float scale and positions are truncated by the int casts, e.g. 1.8 becomes 1.
            scale = (int) textShape.getScale();
            hidden = false;
            posX = (int) textShape.getStartX(); //x 位置
            posY = (int) textShape.getStartY();
            typeface = textShape.getTypefaceName();
            fontStyle = textShape.getFontStyle();
            textSize = textShape.getTextSize();
            text = textShape.getText();
        }
        return this;
    }

    /**
     * Fills the "content" object produced by the base serialization. The "updateTime" written is
     * generated at serialization time, not the stored `updateTime` field, so two calls can differ.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject baseJson = super.toJson();
        JSONObject contentObj = baseJson.getJSONObject("content");
        contentObj.put("belongSeq", belongSeq);
        contentObj.put("uid", uid);
        contentObj.put("colorRGBA", rgbaToArgb(colorRGBA));
        contentObj.put("scale", scale * 100);
        contentObj.put("hidden", hidden ? 1 : 0);
        contentObj.put("time", time);
        contentObj.put("updateTime", TimeUtils.genUpdateTimestamp());
        contentObj.put("x", posX);
        contentObj.put("y", posY);
        contentObj.put("typeface", typeface);
        contentObj.put("fontStyle", fontStyle);
        contentObj.put("textSize", textSize);
        contentObj.put("text", text);
        return baseJson;
    }

    public void setColorRGBA(int colorRGBA) {
        this.colorRGBA = colorRGBA;
    }

    @Override
    public void setSeq(long seq) {
        super.setSeq(seq);
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Rebuilds a single `TextAction` from the stored fields, with visibility as the inverse of
     * `hidden`; scale and board id are not set on it here.
     */
    @Override
    public List<BoardAction> toActions() {
        final TextAction action = new TextAction(seq, text, posX, posY);
        action.setBelongSeq(belongSeq);
        action.setUid(uid);
        action.setVisible(!hidden);
        action.setColor(colorRGBA);
        action.setTime(time);
        action.setTextSize(textSize);
        action.setFontStyle(fontStyle);
        action.setTypeface(typeface);
        // The singleton list is immutable, so callers cannot add further actions to it.
        return Collections.<BoardAction>singletonList(action);
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public int getColorRGBA() {
        return colorRGBA;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getScale() {
        return scale;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getPosX() {
        return posX;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getPosY() {
        return posY;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public long getSeq() {
        return super.getSeq();
    }

    public String getTypeface() {
        return typeface;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "ReportText{" +
                "colorRGBA=" + colorRGBA +
                ", scale=" + scale +
                ", hidden=" + hidden +
                ", x=" + posX +
                ", y=" + posY +
                ", typeface='" + typeface + '\'' +
                ", fontStyle=" + fontStyle +
                ", textSize=" + textSize +
                ", text='" + text + '\'' +
                ", seq=" + seq +
                ", uid='" + uid + '\'' +
                ", updateTime=" + updateTime +
                ", boardId='" + boardId + '\'' +
                '}';
    }

}
