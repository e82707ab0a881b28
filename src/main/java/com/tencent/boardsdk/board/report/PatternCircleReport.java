/*
 * Specializes the pattern shape report for circles tagged addPatternCircle, adding a fillRect
 * flag. It can be filled from JSON, from a CircleAction via applyAction, or from an OvalShape via
 * applyShape. toActions rebuilds a CircleAction with start and end moves taken from the two stored
 * points.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.ActionType;
import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.CircleAction;
import com.tencent.boardsdk.board.action.MoveAction;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.OvalShape;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatternCircleReport extends PatternShapeReport {
    private static final String CIRCLE_TYPE = "addPatternCircle";

    /**
     * Fill flag carried as an int between CircleAction, OvalShape and the fillRect JSON key.
     */
    private int fillRect;

    public PatternCircleReport() {
        super();
        type = CIRCLE_TYPE;
    }

    public PatternCircleReport(long seq, long updateTime, String boardId, String uid, long time,
                                int colorRGBA, int width, int scale, boolean hidden) {
        super(CIRCLE_TYPE, seq, updateTime, boardId, uid, time, colorRGBA, width, scale, hidden);
   }

    public PatternCircleReport(JSONObject json) throws JSONException {
        super(CIRCLE_TYPE, json);

        fillRect = content.getInt("fillRect");
    }

    @Override
    public ReportBase applyAction(BoardAction action) {
        super.applyAction(action);

        type = CIRCLE_TYPE;
        // The cast assumes the action is a CircleAction; by this point the base applyAction has
        // already cast it to ShapeDrawAction and filled the common fields.
        fillRect = ((CircleAction) action).getFillFlag();

        return this;
    }

    @Override
    public ReportBase applyShape(BaseShape shape) {
        // Any other shape, or null, leaves the report untouched and still returns it.
        if (shape != null && shape instanceof OvalShape) {
            OvalShape circle = (OvalShape)shape;

            seq = nextSequence();
            updateTime = circle.getUpdateTime();
            uid = circle.getOwner();
            // Both updateTime and time come from the shape's update time; width rounds the stroke
            // width, so 2.5 becomes 3, while scale truncates, so 1.9 becomes 1.
            time = circle.getUpdateTime();
            colorRGBA = circle.getColor();
            width = Math.round(circle.getStrokeWidth());
            scale = (int)circle.getScale();
            hidden = false;
            // The begin point uses the shape sequence and the end point the move sequence, with
            // coordinates truncated toward zero.
            beginPoint = new PointReportData(circle.getShapeSequence(), (int)circle.getStartX(), (int)circle.getStartY());
            endPoint = new PointReportData(circle.getMoveSequence(), (int)circle.getEndX(), (int)circle.getEndY());
            fillRect = circle.getFillFlag();
        }

        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject root = super.toJson();

        JSONObject jsonContent = root.getJSONObject("content");
        jsonContent.put("fillRect", fillRect);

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

        // Visibility is the inverse of hidden, and the fill flag is set on the built action after
        // construction.
        action = new CircleAction(getSeq(), getColorRGBA(), getWidth(), getScale(),
                                    getTime(), startAction, endAction);
        action.setUid(getUid());
        action.setVisible(!isHidden());
        ((CircleAction) action).setFillFlag(getFillRect());

        return Collections.singletonList(action);
    }

    public int getFillRect() {
        return fillRect;
    }
}
