/*
 * Carries two string lists, file ids and board ids, and round-trips them through the "fileIds" and
 * "boardIds" arrays of its JSON. The getters hand out the live lists, so a sender fills them in
 * place before calling toJson.
 */
package com.tencent.boardsdk.board.action;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Clears the drawing of every board of the listed files (JSON code 202).
 */
public class BitmapRotateAction extends BoardAction {
    private List<String> fileIds = new ArrayList<>();
    private List<String> boardIds = new ArrayList<>();

    public BitmapRotateAction() {
        super(ActionType.CLEAR_GROUP_DRAW);
    }

    public BitmapRotateAction(long seq) {
        super(ActionType.CLEAR_GROUP_DRAW);
        this.seq = seq;
    }

    public List<String> getFileIds() {
        return fileIds;
    }

    public List<String> getBoardIds() {
        return boardIds;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // Both arrays are required: getJSONArray throws JSONException if either key is absent.
        JSONArray files = json.getJSONArray("fileIds");
        JSONArray boards = json.getJSONArray("boardIds");
        // Entries are appended to the current lists, which are empty on a fresh instance.
        for (int i = 0; i < files.length(); i++) {
            fileIds.add(files.getString(i));
        }
        for (int i = 0; i < boards.length(); i++) {
            boardIds.add(boards.getString(i));
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fileIds", new JSONArray(fileIds));
        json.put("boardIds", new JSONArray(boardIds));
        return json;
    }
}
