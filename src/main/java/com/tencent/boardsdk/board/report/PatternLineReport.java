/*
 * Specializes the pattern shape report for straight lines tagged addPatternLine, with no extra
 * fields. It is filled from JSON or from a LineShape2 via applyShape, while applyAction is
 * inherited unchanged. toActions rebuilds a LineAction from the stored points.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.ActionType;
import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.LineAction;
import com.tencent.boardsdk.board.action.MoveAction;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.LineShape2;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatternLineReport extends PatternShapeReport {
    private static final String LINE_TYPE = "addPatternLine";

    public PatternLineReport() {
        super();
        type = LINE_TYPE;
    }

    public PatternLineReport(JSONObject json) throws JSONException {
        super(LINE_TYPE, json);
    }

    @Override
    public ReportBase applyShape(BaseShape shape) {
        // Only a LineShape2 is copied; null or another shape returns the report unchanged.
        if (shape != null && shape instanceof LineShape2) {
            LineShape2 line = (LineShape2)shape;

            seq = nextSequence();
            updateTime = line.getUpdateTime();
            uid = line.getOwner();
            time = line.getUpdateTime();
            colorRGBA = line.getColor();
            width = Math.round(line.getStrokeWidth());
            scale = (int)line.getScale();
            hidden = false;
            // Point coordinates are truncated to int, so a start x of 10.7 becomes 10; the end
            // point carries the move sequence rather than the shape sequence.
            beginPoint = new PointReportData(line.getShapeSequence(), (int)line.getStartX(), (int)line.getStartY());
            endPoint = new PointReportData(line.getMoveSequence(), (int)line.getEndX(), (int)line.getEndY());
        }

        return this;
    }

    @Override
    public List<BoardAction> toActions() {
        BoardAction action = null;

        // Requires beginPoint and endPoint to have been set by JSON parsing, applyAction,
        // applyShape or setPoints, because their seq and coordinates are read directly.
        MoveAction startAction = new MoveAction(ActionType.START,
                beginPoint.getSeq(), beginPoint.x, beginPoint.y);
        MoveAction endAction = new MoveAction(ActionType.END,
                endPoint.getSeq(), endPoint.x, endPoint.y);

        action = new LineAction(getSeq(), getColorRGBA(), getWidth(), getScale(),
                                getTime(), startAction, endAction);
        action.setUid(getUid());
        action.setVisible(!isHidden());

        return Collections.singletonList(action);
    }

}
