/*
 * Specializes the pattern shape report for rounded rectangles tagged addPatternRectangle, adding a
 * fill flag and a corner radius. The common fields come from the base class, while this class
 * copies the extra two from a CircleAction2, a RoundRectShape or JSON. toActions rebuilds a
 * CircleAction2 with both set.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.ActionType;
import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.CircleAction2;
import com.tencent.boardsdk.board.action.MoveAction;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.RoundRectShape;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatternRectangleReport extends PatternShapeReport {
    private static final String RECTANGLE_TYPE = "addPatternRectangle";

    private int fillRect;
    /**
     * Stored as an int; when taken from a shape it is relative to the surface height, but when
     * taken from an action it is the action's radius truncated.
     */
    private int cornerRadius;

    public PatternRectangleReport() {
        super();
        type = RECTANGLE_TYPE;
    }

    public PatternRectangleReport(long seq, long updateTime, String boardId, String uid, long time,
                               int colorRGBA, int width, int scale, boolean hidden) {
        super(RECTANGLE_TYPE, seq, updateTime, boardId, uid, time, colorRGBA, width, scale, hidden);
   }

    /**
     * Both fillRect and cornerRadius are required keys, and getInt throws JSONException if either
     * is missing.
     */
    public PatternRectangleReport(JSONObject json) throws JSONException {
        super(RECTANGLE_TYPE, json);

        fillRect = content.getInt("fillRect");
        cornerRadius = content.getInt("cornerRadius");
    }

    @Override
    public ReportBase applyAction(BoardAction action) {
        type = RECTANGLE_TYPE;

        super.applyAction(action);

        CircleAction2 circleAction = (CircleAction2) action;

        fillRect = circleAction.getFillFlag();
        // The float radius from the action is truncated, so 12.9 is stored as 12.
        cornerRadius = (int)circleAction.getCornerRadius();

        return this;
    }

    @Override
    public ReportBase applyShape(BaseShape shape) {
        // Null or any shape other than RoundRectShape leaves the report as it was.
        if (shape != null && shape instanceof RoundRectShape) {
            RoundRectShape rectangle = (RoundRectShape)shape;

            seq = nextSequence();
            updateTime = rectangle.getUpdateTime();
            uid = rectangle.getOwner();
            time = rectangle.getUpdateTime();
            colorRGBA = rectangle.getColor();
            width = Math.round(rectangle.getStrokeWidth());
            scale = (int)rectangle.getScale();
            hidden = false;
            beginPoint = new PointReportData(rectangle.getShapeSequence(), (int)rectangle.getStartX(), (int)rectangle.getStartY());
            endPoint = new PointReportData(rectangle.getMoveSequence(), (int)rectangle.getEndX(), (int)rectangle.getEndY());
            // For the corner radius below, a radius of 20 on a surface 800 high gives 20 * 10000 /
            // 800 = 250; a zero height makes the float quotient infinite, which the int cast turns
            // into Integer.MAX_VALUE.
            fillRect = rectangle.getFillFlag();
            // corner radius scaled relative to the surface height (x10000)
            cornerRadius = (int)(rectangle.getCornerRadius() * 10000.0F / rectangle.getSurfaceHeight());
        }

        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject root = super.toJson();

        JSONObject jsonContent = root.getJSONObject("content");
        jsonContent.put("fillRect", fillRect);
        jsonContent.put("cornerRadius", cornerRadius);

        return root;
    }

    public void setFillRect(int fillRect) {
        this.fillRect = fillRect;
    }


    @Override
    public List<BoardAction> toActions() {
        BoardAction action = null;

        MoveAction startAction = new MoveAction(ActionType.START,
                beginPoint.getSeq(), beginPoint.x, beginPoint.y);
        MoveAction endAction = new MoveAction(ActionType.END,
                endPoint.getSeq(), endPoint.x, endPoint.y);

        // The stored cornerRadius reaches the action as a float without conversion back, so a
        // value derived from a shape arrives in its scaled form, for example 250 rather than 20.
        action = new CircleAction2(getSeq(), getColorRGBA(), getWidth(), getScale(),
                                getTime(), startAction, endAction);
        action.setUid(getUid());
        action.setVisible(!isHidden());
        ((CircleAction2) action).setFillFlag(getFillRect());
        ((CircleAction2) action).setCornerRadius((float) getCornerRadius());

        return Collections.singletonList(action);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getFillRect() {
        return fillRect;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}
