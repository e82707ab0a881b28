/*
 * Records a per-board background colour change as a "setBoardBG" sync record. It is filled from a
 * local BackgroundAction through applyAction or from a received JSON record. toJson writes it back
 * with the colour in wire byte order, and toActions replays it as a single BackgroundAction for
 * the same board.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.BackgroundAction;
import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBgColor extends ReportBase {
    private int color;

    public ReportBgColor() {
        type = "setBoardBG";
    }

    public ReportBgColor(long seq, long updateTime, String boardId, int color) {
        super("setBoardBG", seq, updateTime, boardId);
        this.color = color;
    }

    public ReportBgColor(JSONObject json) throws JSONException {
        super("setBoardBG", json);
        Logger.i(tag, "ReportBase::ReportBgColor: " + json.toString());
        color = argbToRgba(content.getInt("colorRGBA"));
        // Re-reads updateTime and boardId strictly, so a missing boardId throws here and the base
        // fallback to "#DEFAULT" is overwritten.
        updateTime = content.getLong("updateTime");
        boardId = content.getString("boardId");
    }

    @Override
    public ReportBase applyAction(BoardAction action) {
        // Any action other than a BackgroundAction throws ClassCastException at this cast.
        BackgroundAction backgroundAction = (BackgroundAction) action;
        super.applyAction(action);
        type = "setBoardBG";
        color = backgroundAction.getColor();
        boardId = backgroundAction.getBoardId();
        // The timestamp is generated fresh rather than copied from the action, while seq is taken
        // from the action.
        updateTime = TimeUtils.genUpdateTimestamp();
        seq = backgroundAction.getSeq();
        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = super.toJson();
        final JSONObject content = json.getJSONObject("content");
        content.put("colorRGBA", rgbaToArgb(color));
        return json;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public List<BoardAction> toActions() {
        final BoardAction bgColorAction = new BackgroundAction(seq, color, false);
        bgColorAction.setBoardId(boardId);
        // Returns an immutable one-element list; ReportDataFactory copies it into the board's
        // event with addAll.
        return Collections.singletonList(bgColorAction);
    }
}
