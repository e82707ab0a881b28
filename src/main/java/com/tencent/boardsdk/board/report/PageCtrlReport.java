/*
 * Builds a page control message that either switches to a board or deletes boards. The JSON type
 * is chosen at send time from the deleteBoards list, not from the type given to the constructor.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.log.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageCtrlReport extends ReportBase {
    List<String> deleteBoards = new LinkedList<>();

    public PageCtrlReport(String type, long seq, long updateTime, String boardId) {
        super(type, seq, updateTime, boardId);
    }

    public PageCtrlReport(String type, JSONObject json) throws JSONException {
        super(type, json);

        Logger.i(tag , "ReportBase::ReportPageCtrl: " + json.toString());
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Built from scratch instead of through super.toJson, so only seq, type and content
        // appear; with two ids queued for deletion the result is type deleteBoards with
        // content.toBoardId and a two-element array, and with none it is switchBoard with
        // content.boardId.
        JSONObject json = new JSONObject();

        json.put("seq", seq);
        JSONObject jsonContent = new JSONObject();
        jsonContent.put("updateTime", updateTime);

        if (deleteBoards.isEmpty()) {
            json.put("type", "switchBoard");
            jsonContent.put("boardId", boardId);
        } else {
            json.put("type", "deleteBoards");
            jsonContent.put("toBoardId", boardId);

            JSONArray boardIdArrays = new JSONArray();
            for (String id: getDeleteBoards()) {
                boardIdArrays.put(id);
            }

            jsonContent.put("deleteBoards", boardIdArrays);
        }

        json.put("content", jsonContent);

        return json;
    }

    public List<String> getDeleteBoards() {
        return deleteBoards;
    }
}
