/*
 * Records a "createBoards" sync record that lists the ids of new boards. It is built from a
 * caller's id list or from a received JSON record and written with toJson. On receipt,
 * ReportDataFactory passes the ids to the file manager's addPages.
 */
package com.tencent.boardsdk.board.report;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReportCreateBoards extends ReportBase {
    List<String> boardIds = new ArrayList<>();

    public ReportCreateBoards(long seq, long updateTime, List<String> ids) {
        super("createBoards", seq, updateTime, "");
        // Keeps the caller's list itself rather than a copy, so later changes made by the caller
        // show up in getBoardIds and toJson.
        boardIds = ids;
    }

    /**
     * Parses the envelope itself instead of using the base JSON constructor, so no boardId is read
     * and it stays at "#DEFAULT".
     */
    public ReportCreateBoards(JSONObject json) throws JSONException {
        boardIds.clear();
        type = "createBoards";
        seq = json.optLong("seq", 0);
        String contentStr = json.getString("content");
        content = (JSONObject) new JSONTokener(contentStr).nextValue();
        updateTime = content.getLong("updateTime");

        JSONArray boardsArray = content.optJSONArray("createBoards");
        // Empty ids are dropped, so the list can be shorter than the received array.
        for (int i = 0; i < boardsArray.length(); i++) {
            String boardId = boardsArray.getString(i);
            if (!TextUtils.isEmpty(boardId)) {
                boardIds.add(boardId);
            }
        }
        Log.i(tag, "ReportCreateBoards: " + toString());
    }


    @Override
    public JSONObject toJson() throws JSONException {
        // Writes only seq, type, updateTime and the id array, with no boardId, unlike the base
        // envelope.
        JSONObject json = new JSONObject();
        json.put("seq", seq);

        JSONObject content = new JSONObject();
        content.put("updateTime", updateTime);
        json.put("type", "createBoards");

        JSONArray array = new JSONArray();
        for (String id : getBoardIds()) {
            array.put(id);
        }
        content.put("createBoards", array);
        json.put("content", content);

        return json;
    }

    public List<String> getBoardIds() {
        return boardIds;
    }

    @Override
    public String toString() {
        return "ReportCreateBoards{" +
                "type='" + type + '\'' +
                ", seq=" + seq +
                ", updateTime=" + updateTime +
                ", createIds='" + boardIds + '\'' +
                '}';
    }
}
