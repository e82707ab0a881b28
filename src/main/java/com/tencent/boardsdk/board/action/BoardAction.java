/*
 * Base of every board action: it holds type, seq, timestamp, board id, user id and visibility. It
 * writes and reads the four keys "action", "seq", "time" and "visible", and each subclass extends
 * its own toJson and parseJson by calling super first. boardId and userId are not part of this
 * JSON; they are filled only through the setters. getTimestamp, getTime, getEventTime and
 * getUpdateTime all return the one timestamp.
 */
package com.tencent.boardsdk.board.action;

import com.tencent.boardsdk.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of drawing on a board. It is sent to the other members as JSON (toJson / parseJson)
 * and turned into report records. The owner is one value, whichever setter names it.
 */
public abstract class BoardAction {
    protected ActionType type;
    protected long seq;
    protected long timestamp;
    protected String boardId = "";
    protected String userId = "";
    protected boolean visible = true;

    protected BoardAction(ActionType type) {
        // A new action starts with seq 0 and the timestamp from TimeUtils.genUpdateTimestamp();
        // subclasses that take a seq assign it afterwards.
        this(type, 0, TimeUtils.genUpdateTimestamp());
    }

    protected BoardAction(ActionType type, long seq, long timestamp) {
        this.type = type;
        this.seq = seq;
        this.timestamp = timestamp;
    }

    public ActionType getType() {
        return type;
    }

    public long getSeq() {
        return seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTime() {
        return timestamp;
    }

    public long getEventTime() {
        return timestamp;
    }

    public long getUpdateTime() {
        return timestamp;
    }

    public void setTime(long time) {
        this.timestamp = time;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getUserId() {
        return userId;
    }

    public String getOperator() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUid(String uid) {
        this.userId = uid;
    }

    public void setOperator(String operator) {
        this.userId = operator;
    }

    public boolean isDrawable() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Delegates to the type's flag: for example true for START, MOVE and END, and false for CLEAR.
     */
    public boolean isBatchable() {
        return type.isBatchable();
    }

    public void parseJson(JSONObject json) throws JSONException {
        // seq is required, while a missing "time" keeps the timestamp set at construction and a
        // missing "visible" reads as true.
        seq = json.getLong("seq");
        timestamp = json.optLong("time", timestamp);
        visible = json.optBoolean("visible", true);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The numeric code comes from ActionType, for example 12 for DISPLAY.
        json.put("action", type.getCode());
        json.put("seq", seq);
        json.put("time", timestamp);
        json.put("visible", visible);
        return json;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", seq=" + seq + ", time=" + timestamp
                + ", boardId='" + boardId + "', userId='" + userId + "', visible=" + visible + "}";
    }
}
