/*
 * Carries a display flag and an ordered list of ShapeRef entries, written under "display" and
 * "lines". Its own constructor passes seq and timestamp straight to the base, so the time is the
 * caller's rather than the creation time. Senders add refs with addShapeRef, and getShapeRefs and
 * getLines return the same live list.
 */
package com.tencent.boardsdk.board.action;

import com.tencent.boardsdk.board.shape.ShapeRef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows (display true) or hides the listed shapes; erase, undo and redo travel this way (JSON code
 * 12, received as Type12Action).
 */
public class DisplayAction extends BoardAction {
    private boolean display;
    private List<ShapeRef> shapeRefs = new ArrayList<>();

    public DisplayAction() {
        super(ActionType.DISPLAY);
    }

    public DisplayAction(long seq, boolean display, long timestamp) {
        super(ActionType.DISPLAY, seq, timestamp);
        this.display = display;
    }

    public boolean isDisplay() {
        return display;
    }

    public List<ShapeRef> getShapeRefs() {
        return shapeRefs;
    }

    public List<ShapeRef> getLines() {
        return shapeRefs;
    }

    public void addShapeRef(ShapeRef ref) {
        shapeRefs.add(ref);
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        display = json.getBoolean("display");
        // The list is cleared first, so parsing into a reused instance replaces the refs rather
        // than appending to them.
        shapeRefs.clear();
        // "lines" and "display" are both required, and each array element must be an object that
        // ShapeRef.fromJson accepts.
        JSONArray lines = json.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            shapeRefs.add(ShapeRef.fromJson(lines.getJSONObject(i)));
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("display", display);
        JSONArray lines = new JSONArray();
        for (ShapeRef ref : shapeRefs) {
            lines.put(ref.toJson());
        }
        json.put("lines", lines);
        return json;
    }
}
