/*
 * Describes an image report for one board: an image url, a mode and an update time. It keeps its
 * own updateTime and boardId fields and overrides the matching getters and setters, so those
 * accessors, toJson and toActions all use these copies. applyAction refreshes sequence and
 * timestamp, then takes url and mode from an ImageAction or clears them for a BitmapDragAction.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.BitmapDragAction;
import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.ImageAction;
import com.tencent.boardsdk.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageReport extends ReportBase {
    private String url;
    private int mode;
    /**
     * Separate from any updateTime in the base class; the overridden getUpdateTime and
     * setUpdateTime read and write this one.
     */
    private long updateTime;
    private String boardId;

    public ImageReport() {
        super();
        type = "image";
    }

    public ImageReport(long seq, long updateTime, String url, int mode, String boardId) {
        super("image", seq, updateTime, boardId);

        this.url = url;
        this.mode = mode;
        this.updateTime = updateTime;
        this.boardId = boardId;
    }

    public ImageReport(JSONObject json) throws JSONException {
        super("image", json);

        url = content.getString("url");
        mode = content.getInt("mode");
        updateTime = content.getLong("updateTime");
        boardId = content.getString("boardId");
    }

    @Override
    public ReportBase applyAction(BoardAction action) {
        super.applyAction(action);

        type = "image";
        seq = nextSequence();
        updateTime = TimeUtils.genUpdateTimestamp();

        // A BitmapDragAction resets the report to mode 0 with an empty url; an action of any other
        // type besides ImageAction leaves url and mode unchanged.
        if (action instanceof BitmapDragAction) {
            mode = 0;
            url = "";
        } else if (action instanceof ImageAction) {
            mode = ((ImageAction) action).getMode();
            url = ((ImageAction) action).getUrl();
        }

        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        JSONObject jsonContent = jsonObject.getJSONObject("content");

        jsonContent.put("url", url);
        jsonContent.put("mode", mode);
        jsonContent.put("updateTime", updateTime);
        jsonContent.put("boardId", boardId);

        return jsonObject;
    }

    @Override
    public List<BoardAction> toActions() {
        // The last ImageAction argument is always 0, and the board id is attached afterwards from
        // this report's own field.
        BoardAction action = new ImageAction(seq, url, mode, 0);
        action.setBoardId(boardId);
        return Collections.singletonList(action);
    }

    @Override
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public ReportBase setBoardId(String boardId) {
        this.boardId = boardId;

        return this;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String getBoardId() {
        return boardId;
    }
}
