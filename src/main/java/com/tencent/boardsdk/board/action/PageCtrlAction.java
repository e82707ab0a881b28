/*
 * Page switch: a target board id plus lists of removed board ids and file ids, sent as
 * "toBoardId", "deleteBoards" and "deleteFiles". The getters return the live lists, so a sender
 * fills them in place. getToBoardId and getDeleteBoards are aliases of the target and board-list
 * getters.
 */
package com.tencent.boardsdk.board.action;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches every member to the target board and removes the listed boards and files (JSON code
 * 401).
 */
public class PageCtrlAction extends BoardAction {
    private String targetBoardId = "";
    private List<String> removedBoardIds = new ArrayList<>();
    private List<String> removedFileIds = new ArrayList<>();

    public PageCtrlAction() {
        super(ActionType.PAGE_CTRL);
    }

    /**
     * seq and timestamp go straight to the base, so the time is the caller's.
     */
    public PageCtrlAction(long seq, long timestamp) {
        super(ActionType.PAGE_CTRL, seq, timestamp);
    }

    public String getTargetBoardId() {
        return targetBoardId;
    }

    public String getToBoardId() {
        return targetBoardId;
    }

    public void setTargetBoardId(String targetBoardId) {
        this.targetBoardId = targetBoardId;
    }

    public List<String> getRemovedBoardIds() {
        return removedBoardIds;
    }

    public List<String> getDeleteBoards() {
        return removedBoardIds;
    }

    public List<String> getRemovedFileIds() {
        return removedFileIds;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // "toBoardId" is required, while either list key may be absent; optJSONArray then gives
        // null and readList leaves that list empty.
        targetBoardId = json.getString("toBoardId");
        readList(json.optJSONArray("deleteBoards"), removedBoardIds);
        readList(json.optJSONArray("deleteFiles"), removedFileIds);
    }

    /**
     * Clears the target list first, so a reparse replaces its entries. With a null array the loop
     * condition fails at once, so a message holding only toBoardId yields two empty lists.
     */
    private static void readList(JSONArray array, List<String> into) throws JSONException {
        into.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.getString(i));
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("toBoardId", targetBoardId);
        // Both lists are always written, as empty arrays when nothing was removed.
        json.put("deleteBoards", new JSONArray(removedBoardIds));
        json.put("deleteFiles", new JSONArray(removedFileIds));
        return json;
    }

    @Override
    public String toString() {
        return "PageCtrlAction{seq=" + seq + ", toBoardId='" + targetBoardId + "', deleteBoards=" + removedBoardIds
                + ", deleteFiles=" + removedFileIds + ", userId='" + userId + "'}";
    }
}
