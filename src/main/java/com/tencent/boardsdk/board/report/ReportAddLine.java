/*
 * Represents one freehand stroke as an "addLine" sync record: the owner uid, creation time,
 * colour, width, scale, hidden flag and an ordered list of sampled points. A record is filled from
 * a received JSON record, from a local LineShape through applyShape, or point by point through
 * addPoint. toJson emits it for sending. toActions replays it as a StartAction, ImmediateAction
 * steps and a closing EndAction, which ReportDataFactory groups per board. Colour and scale are
 * converted between wire form and memory form on the way in and on the way out.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.EndAction;
import com.tencent.boardsdk.board.action.ImmediateAction;
import com.tencent.boardsdk.board.action.StartAction;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.LineShape;
import com.tencent.boardsdk.board.shape.StrokePoint;
import com.tencent.boardsdk.log.Logger;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportAddLine extends ReportBase {

    private String uid;
    private long time = 0;
    private int color = 0;
    private int width = 0;
    private int scale = 0;
    private boolean hidden = false;
    /**
     * Kept in stroke order; the first entry supplies the stroke's start sequence both in the JSON
     * constructor and in toActions.
     */
    private List<PointReportData> points = new LinkedList<>();

    /**
     * Leaves seq, updateTime and boardId at their base defaults so that applyShape or the caller
     * can fill them later.
     */
    public ReportAddLine() {
        type = "addLine";
    }

    public ReportAddLine(long seq, long updateTime, String boardId, String uid, long time, int color, int width, int scale, boolean hidden) {
        super("addLine", seq, updateTime, boardId);
        this.uid = uid;
        this.time = time;
        this.color = color;
        this.width = width;
        this.scale = scale;
        this.hidden = hidden;
    }

    public ReportAddLine(JSONObject json) throws JSONException {
        super("addLine", json);

        uid = content.getString("uid");
        time = content.getLong("time");
        // The wire value is rotated by one byte on read and rotated back in toJson: 0x11223344
        // becomes 0x44112233 here and returns to 0x11223344 when written.
        color = argbToRgba(content.getInt("colorRGBA"));
        width = content.getInt("width");
        // The wire scale is a percentage that integer division turns into a whole factor, so 250
        // becomes 2 and is written back as 200.
        scale = content.getInt("scale") / 100;
        hidden = (1 == content.getInt("hidden"));

        JSONArray points = content.getJSONArray("points");
        Logger.i(tag, "ReportAddLine: " + points.toString());
        for (int i = 0; i < points.length(); i++) {
            JSONObject point = points.getJSONObject(i);
            final PointReportData pointReportData = new PointReportData().parse(point);
            this.points.add(pointReportData);
            // The record's seq is replaced by the first point's sequence, overriding the top-level
            // "seq" that the base constructor read.
            if (0 == i) {
                seq = pointReportData.getSeq();
            }
        }
    }

    public void addPoint(PointReportData point) {
        points.add(point);
    }

    /**
     * The line's update time follows its newest point.
     */
    public void setLastTimestamp(long timestamp) {
        setUpdateTime(timestamp);
    }

    /**
     * Walks the points in order: index 0 becomes a StartAction carrying the style, uid and
     * visibility, the last index becomes an EndAction, and every index in between becomes an
     * ImmediateAction. Each follow-up action points back to the start sequence. One point yields
     * only a StartAction, two points yield a Start and an End, and no points yield an empty list.
     */
    @Override
    public List<BoardAction> toActions() {
        List<BoardAction> boardActions = new LinkedList<>();
        long startSeq = 0;
        final int size = points.size();
        for (int i = 0; i < size; i++) {
            final PointReportData pointReportData = points.get(i);
            if (0 == i) {
                startSeq = pointReportData.getSeq();
                final StartAction startAction = new StartAction(pointReportData.getSeq(), pointReportData.x, pointReportData.y, getScale(), getColor(), getWidth(), getTime());
                startAction.setUid(getUid());
                startAction.setVisible(!isHidden());
                boardActions.add(startAction);
                continue;
            }
            if (size == i + 1) {
                final EndAction endAction = new EndAction(pointReportData.getSeq(), startSeq, pointReportData.x, pointReportData.y);
                endAction.setUid(getUid());
                boardActions.add(endAction);
                continue;
            }
            final ImmediateAction immediateAction = new ImmediateAction(pointReportData.getSeq(), startSeq, pointReportData.x, pointReportData.y);
            immediateAction.setUid(getUid());
            boardActions.add(immediateAction);
        }
        return boardActions;
    }

    /**
     * Rebuilds the record from a LineShape, discarding earlier points and taking a fresh seq; any
     * other shape, or null, leaves the record unchanged. Both updateTime and time come from the
     * shape's update time, and hidden is reset to false.
     */
    @Override
    public ReportBase applyShape(BaseShape shape) {
        if (null != shape && shape instanceof LineShape) {
            points.clear();
            LineShape lineShape = (LineShape) shape;
            seq = nextSequence();
            uid = lineShape.getOwner();
            updateTime = lineShape.getUpdateTime();
            time = lineShape.getUpdateTime();
            color = lineShape.getColor();
            width = (int) lineShape.getStrokeWidth();
            scale = (int) lineShape.getScale();
            hidden = false;
            final List<StrokePoint> strokePoints = lineShape.getPoints();
            for (StrokePoint strokePoint : strokePoints) {
                // Only each stroke point's start coordinates are kept, truncated to int.
                final int x = (int) strokePoint.getStartX();
                final int y = (int) strokePoint.getStartY();
                // The first point is keyed by the shape's own sequence, so the stroke's start
                // sequence equals the shape's sequence; later points keep their per-point
                // sequence.
                if (points.size() == 0) {
                    points.add(new PointReportData(lineShape.getShapeSequence(), x, y));
                } else {
                    points.add(new PointReportData(strokePoint.getShapeSequence(), x, y));
                }
            }
        }
        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Starts from the base envelope, so type, seq, updateTime and boardId are already present
        // in content.
        final JSONObject json = super.toJson();
        final JSONObject content = json.getJSONObject("content");
        content.put("uid", uid);
        content.put("time", time);
        content.put("colorRGBA", rgbaToArgb(color));
        content.put("width", width);
        // Reverses the parse step by sending the whole factor back out as a percentage.
        content.put("scale", scale * 100);
        content.put("hidden", hidden ? 1 : 0);

        JSONArray pointJsonArr = new JSONArray();
        final Iterator<PointReportData> iterator = points.iterator();
        while (iterator.hasNext()) {
            final PointReportData pointReportData = iterator.next();
            final JSONObject pointJson = pointReportData.toJson();
            pointJsonArr.put(pointJson);
        }
        content.put("points", pointJsonArr);
        return json;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }

    public int getColor() {
        return color;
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


    @Override
    public String toString() {
        return "ReportBase::ReportAddLine{" +
                "uid='" + uid + '\'' +
                ", time=" + time +
                ", color=" + color +
                ", width=" + width +
                ", scale=" + scale +
                ", hidden=" + hidden +
                ", seq=" + seq +
                ", boardId='" + boardId + '\'' +
                '}';
    }

    /**
     * 坐标点排序。
     */
    private class PointComparator implements Comparator<PointReportData> {

        /**
         * A null first argument compares as equal; otherwise the ordering is delegated to
         * PointReportData.compareTo.
         */
        public int comparePoints(PointReportData obj1, PointReportData obj2) {
            if (null == obj1)
                return 0;
            return obj1.compareTo(obj2);
        }

        @Override
        public int compare(PointReportData obj1, PointReportData obj2) {
            return comparePoints(obj1, obj2);
        }
    }
}
