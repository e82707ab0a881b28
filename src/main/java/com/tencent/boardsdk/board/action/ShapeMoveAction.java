/*
 * Moves shapes: its JSON holds only a "shapes" array of ShapeRef objects. The surface size and the
 * BaseShape list are neither written by toJson nor read by parseJson, so they exist on the sending
 * side only. getShapes and getShapeRefs return live lists for the sender to fill.
 */
package com.tencent.boardsdk.board.action;

import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.ShapeRef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves shapes: each ref names a shape and carries its new start point in ten-thousandths of the
 * surface (JSON code 9). The moved shapes themselves are kept only locally, for the reports.
 */
public class ShapeMoveAction extends BoardAction {
    private int surfaceWidth;
    private int surfaceHeight;
    private List<BaseShape> shapes = new ArrayList<>();
    private List<ShapeRef> shapeRefs = new ArrayList<>();

    public ShapeMoveAction() {
        super(ActionType.SHAPE_MOVE);
    }

    public ShapeMoveAction(long seq, long timestamp) {
        // seq and timestamp pass straight to the base.
        super(ActionType.SHAPE_MOVE, seq, timestamp);
    }

    /**
     * The values are only stored; nothing in this class reads the width or height.
     */
    public void setSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    public List<BaseShape> getShapes() {
        return shapes;
    }

    public void addShapeRef(ShapeRef ref) {
        shapeRefs.add(ref);
    }

    public List<ShapeRef> getShapeRefs() {
        return shapeRefs;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // The list is cleared before reading, so a reused instance ends up with exactly the parsed
        // refs; "shapes" is required.
        shapeRefs.clear();
        JSONArray refs = json.getJSONArray("shapes");
        for (int i = 0; i < refs.length(); i++) {
            shapeRefs.add(ShapeRef.fromJson(refs.getJSONObject(i)));
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        JSONArray refs = new JSONArray();
        // Refs are written in list order.
        for (ShapeRef ref : shapeRefs) {
            refs.put(ref.toJson());
        }
        json.put("shapes", refs);
        return json;
    }
}
