/*
 * Holds the fields shared by line, circle and rectangle pattern reports: owner uid, time, color,
 * stroke width, scale, a hidden flag and begin and end points. Values arrive from JSON, from
 * constructor arguments or from a ShapeDrawAction through applyAction. toJson writes them under
 * content, and subclasses add their own keys after calling super. Color goes through argbToRgba on
 * read and rgbaToArgb on write, and scale is divided by 100 on read and multiplied by 100 on
 * write.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.CircleAction;
import com.tencent.boardsdk.board.action.CircleAction2;
import com.tencent.boardsdk.board.action.LineAction;
import com.tencent.boardsdk.board.action.ShapeDrawAction;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatternShapeReport extends ReportBase {
    protected String uid;
    protected long time;
    protected int colorRGBA;
    protected int width;
    protected int scale;
    protected boolean hidden;
    /**
     * The points are null after the no-argument and field constructors until JSON parsing,
     * applyAction, applyShape or setPoints sets them, yet toJson, toString and the subclass
     * toActions dereference them.
     */
    protected PointReportData beginPoint;
    protected PointReportData endPoint;

    public PatternShapeReport() {
        super();
    }

    public PatternShapeReport(String type, long seq, long updateTime,
                                 String boardId, String uid, long time,
                                 int colorRGBA, int width, int scale, boolean hidden) {
        super(type, seq, updateTime, boardId);

        this.uid = uid;
        this.time = time;
        this.colorRGBA = colorRGBA;
        this.width = width;
        this.scale = scale;
        this.hidden = hidden;
    }

    public PatternShapeReport(String type, JSONObject json) throws JSONException {
        super(type, json);

        uid = content.getString("uid");
        time = content.getLong("time");
        colorRGBA = argbToRgba(content.getInt("colorRGBA"));
        width = content.getInt("width");
        // Integer division truncates, so a stored 150 reads as 1 and is written back as 100.
        scale = content.getInt("scale") / 100;
        hidden = 1 == content.getInt("hidden");

        beginPoint = parsePoint(content.getJSONObject("beginPoint"));
        endPoint = parsePoint(content.getJSONObject("endPoint"));

        // After this line the report's seq equals the begin point's seq, whatever the base
        // constructor read from the JSON.
        seq = beginPoint.getSeq();

        Logger.i(tag, this.toString());
    }

    /**
     * Each point object needs seq, x and y keys; the resulting point has update time 0 and an
     * empty board id from the PointReportData constructor.
     */
    private PointReportData parsePoint(JSONObject json) throws JSONException {
        return new PointReportData(
                json.getLong("seq"), json.getInt("x"), json.getInt("y"));
    }

    @Override
    public ReportBase applyAction(BoardAction action) {
        super.applyAction(action);

        // The action must be a ShapeDrawAction or this cast throws ClassCastException; uid is not
        // touched here, so it keeps its prior value.
        ShapeDrawAction shapeAction = (ShapeDrawAction) action;
        seq = nextSequence();
        updateTime = TimeUtils.genUpdateTimestamp();

        time = shapeAction.getTime();
        colorRGBA = shapeAction.getColor();
        width = shapeAction.getWidth();
        scale = shapeAction.getScale();
        // A report built from an action is always visible, and each point takes its seq, x and y
        // from the action's start or end move.
        hidden = false;
        beginPoint = new PointReportData(
                shapeAction.getStartMove().getSeq(),
                shapeAction.getStartMove().getX(),
                shapeAction.getStartMove().getY());
        endPoint = new PointReportData(
                shapeAction.getEndMove().getSeq(),
                shapeAction.getEndMove().getX(),
                shapeAction.getEndMove().getY());

        return this;
    }

    /**
     * The base version copies nothing; the line, circle and rectangle subclasses override it.
     */
    @Override
    public ReportBase applyShape(BaseShape shape) {
        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException{
        JSONObject json = super.toJson();

        JSONObject jsonContent = json.getJSONObject("content");
        jsonContent.put("uid", uid);
        jsonContent.put("time", time);
        jsonContent.put("colorRGBA", rgbaToArgb(colorRGBA));
        jsonContent.put("width", width);
        jsonContent.put("scale", scale * 100);
        jsonContent.put("hidden", hidden ? 1 : 0);
        jsonContent.put("beginPoint", beginPoint.toJson());
        jsonContent.put("endPoint", endPoint.toJson());

        return json;
    }

    public void setPoints(PointReportData startPoint, PointReportData endPoint) {
        this.beginPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public List<BoardAction> toActions() {
        // Picks the action class by the type string alone and returns it with default fields; the
        // subclasses override this to build a filled-in action.
        BoardAction action = null;
        switch (type) {
            case "addPatternRectangle":
                action = new CircleAction2();
                break;
            case "addPatternLine":
                action = new LineAction();
                break;
            case "addPatternCircle":
                action = new CircleAction();
                break;
            default:
                break;
        }
        return Collections.singletonList(action);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTime() {
        return time;
    }

    public int getColorRGBA() {
        return colorRGBA;
    }

    public int getWidth() {
        return width;
    }

    public int getScale() {
        return scale;
    }

    public boolean isHidden() {
        return hidden;
    }

    public PointReportData getBeginPoint() {
        return beginPoint;
    }

    public PointReportData getEndPoint() {
        return endPoint;
    }

    @Override
    public String toString() {
        return "ReportBase::ReportPatternShapes{" +
                "uid='" + uid + '\'' +
                ", time=" + time +
                ", colorRGBA=" + colorRGBA +
                ", width=" + width +
                ", scale=" + scale +
                ", hidden=" + hidden +
                ", startPoint=" + beginPoint.toString() +
                ", endPoint=" + endPoint.toString() +
                ", type='" + type + '\'' +
                ", seq=" + seq +
                ", updateTime=" + updateTime +
                ", boardId='" + boardId + '\'' +
                '}';
    }
}
