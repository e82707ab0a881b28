/*
 * Carries a drag report of x and y offsets and a scale, read from or written to JSON and turned
 * into a single DragAction for replay.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.DragAction;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DragReport extends ReportBase {
    private int xOffset, yOffset, scale;

    public DragReport(long seq, long updateTime, String boardId, int xOffset, int yOffset, int scale) {
        super("drag", seq, updateTime, boardId);

        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.scale = scale;
    }

    public DragReport(JSONObject json) throws JSONException{
        super("drag", json);

        xOffset = this.content.getInt("xOffset");
        yOffset = this.content.getInt("yOffset");
        // Integer division truncates, so a stored scale of 250 becomes 2 here and is written back
        // as 200 by toJson.
        scale = this.content.getInt("scale") / 100;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();

        JSONObject jsonContent = jsonObject.getJSONObject("content");
        jsonContent.put("xOffset", xOffset);
        jsonContent.put("yOffset", yOffset);
        // Scale is kept in whole units and sent multiplied by 100, mirroring the division in the
        // JSON constructor.
        jsonContent.put("scale", scale * 100);

        return jsonObject;
    }

    @Override
    public List<BoardAction> toActions() {
        // The DragAction arguments go in the order seq, scale, x offset, y offset, time, which
        // differs from the field order of this report.
        return Collections.singletonList(new DragAction(getSeq(), getScale(),
                getXOffset(), getYOffset(), getUpdateTime()));
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public int getScale() {
        return scale;
    }
}
