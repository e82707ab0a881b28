/*
 * Records a "cleanDraws" sync record that names one or more boards whose drawings are cleared. The
 * board ids come from a received JSON array or are appended by applyAction from bitmap scale or
 * rotate actions. toJson sends them as an array under "boardId".
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.BitmapRotateAction;
import com.tencent.boardsdk.board.action.BitmapScaleAction;
import com.tencent.boardsdk.board.action.BoardAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCleanDraws extends ReportBase {

    private List<String> boardIds = new ArrayList<>();

    public ReportCleanDraws() {
        type = "cleanDraws";
    }

    public ReportCleanDraws(long seq, long updateTime, String boardId) {
        super("cleanDraws", seq, updateTime, boardId);
    }

    public ReportCleanDraws(JSONObject json) throws JSONException {
        super("cleanDraws", json);
        // The "boardId" array is optional; without it the list stays empty.
        final JSONArray ids = null == json ? null : content.optJSONArray("boardId");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                boardIds.add(ids.getString(i));
            }
        }
    }

    @Override
    public ReportBase applyAction(BoardAction action) {
        super.applyAction(action);
        // Each call takes a fresh seq and the action's update time, even when the action type adds
        // no board ids. Ids accumulate across calls, and duplicates are not removed.
        seq = nextSequence();
        updateTime = action.getUpdateTime();
        if (action instanceof BitmapScaleAction) {
            boardIds.addAll(Collections.singleton(action.getBoardId()));
        } else if (action instanceof BitmapRotateAction) {
            boardIds.addAll(((BitmapRotateAction) action).getBoardIds());
        }
        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = super.toJson();
        final JSONObject content = json.getJSONObject("content");
        // Overwrites the single boardId string that the base wrote, replacing it with the array.
        content.put("boardId", new JSONArray(boardIds));
        return json;
    }

    public List<String> getBoardIds() {
        return boardIds;
    }
}
