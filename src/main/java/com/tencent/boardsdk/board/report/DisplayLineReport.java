/*
 * Holds a displayLine report: a display flag plus an ordered list of line references, each a
 * DisplayLine built from a shape's seq and uid. The report is filled either from JSON, where
 * display is the integer 1 or 0 under content, or by applyAction from a DisplayAction. toJson
 * writes the same content keys back.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.DisplayAction;
import com.tencent.boardsdk.board.shape.ShapeRef;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayLineReport extends ReportBase {
    private boolean display;

    /**
     * Lines are only ever appended, so each JSON parse or applyAction adds to whatever is already
     * here instead of replacing it.
     */
    private List<DisplayLine> lines = new LinkedList<>();

    public DisplayLineReport() {
        super();
        type = "displayLine";
    }

    public DisplayLineReport(long seq, long updateTime, String boardId, boolean display) {
        super("displayLine", seq, updateTime, boardId);
        this.display = display;
    }

    public DisplayLineReport(JSONObject json) throws JSONException {
        super("displayLine", json);

        // Any value other than 1, such as 0 or 2, reads as false.
        display =  1 == content.getInt("display");
        JSONArray linesJson = content.getJSONArray("lines");

        for (int i = 0; i < linesJson.length(); ++i) {
            JSONObject line = linesJson.getJSONObject(i);

            addLine(new DisplayLine().parse(line));
        }
    }

    @Override
    public ReportBase applyAction(BoardAction action) {
        super.applyAction(action);

        DisplayAction displayAction = (DisplayAction)action;

        // A fresh sequence number is drawn here rather than taken from the action, while the
        // timestamp comes from the action.
        seq = nextSequence();
        updateTime = displayAction.getTime();

        display = displayAction.isDisplay();

        for (ShapeRef shapeRef : displayAction.getLines()) {
            addLine(new DisplayLine(shapeRef.getSeq(), shapeRef.getUid()));
        }

        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject root = super.toJson();

        JSONObject jsonContent = root.getJSONObject("content");
        jsonContent.put("display", display ? 1 : 0);

        JSONArray linesArray = new JSONArray();
        for (DisplayLine line : lines) {
            linesArray.put(line.toJson());
        }

        jsonContent.put("lines", linesArray);

        return root;
    }

    public void addLine(DisplayLine line) {
        lines.add(line);
    }

    public boolean isDisplay() {
        return display;
    }

    /**
     * Returns the live list, so changes a caller makes show up in the next toJson.
     */
    public List<DisplayLine> getLines() {
        return lines;
    }
}
