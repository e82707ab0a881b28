/*
 * Base class for all whiteboard sync records, holding the record type, sequence, update time,
 * board id, owner uid and the shared envelope format. The JSON constructor unpacks the envelope
 * and leaves the parsed "content" object in a package-visible field, where subclass constructors
 * read further keys after calling super. Subclasses override applyAction, applyShape, toJson and
 * toActions; the defaults here either return the record unchanged or return null.
 */
package com.tencent.boardsdk.board.report;

import android.text.TextUtils;

import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReportBase {

    /**
     * The log tag is taken from the runtime class, so subclasses log under their own simple name.
     */
    public final String tag = this.getClass().getSimpleName();
    protected String boardId = "#DEFAULT";
    protected String type;
    protected long seq;
    protected long updateTime;
    protected String uid;
    /**
     * Set only by JSON parsing; it stays null for records built in code.
     */
    JSONObject content;

    public ReportBase() {
    }

    public ReportBase(String type, long seq, long updateTime, String boardId) {
        this.type = type;
        this.seq = seq;
        this.updateTime = updateTime;
        this.boardId = boardId;
    }

    /**
     * A null json leaves every field at its default. "content" is JSON text that is parsed
     * separately. Its updateTime is required, while an empty, absent or literal "null" boardId
     * falls back to "#DEFAULT".
     */
    public ReportBase(String type, JSONObject json) throws JSONException {
        if (null != json) {
            this.type = type;
            seq = json.optLong("seq", 0);
            String contentStr = json.getString("content");
            content = (JSONObject) new JSONTokener(contentStr).nextValue();
            updateTime = content.getLong("updateTime");
            boardId = content.optString("boardId");
            if (TextUtils.isEmpty(boardId) || "null".equals(boardId))
                boardId = "#DEFAULT";
        }
    }

    public static long nextSequence() {
        return Utils.generateSequence();
    }

    public ReportBase applyAction(BoardAction action) {
        return this;
    }

    public ReportBase applyShape(BaseShape shape) {
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("seq", seq);

        JSONObject content = new JSONObject();
        content.put("updateTime", updateTime);
        content.put("boardId", boardId);

        json.put("content", content);
        return json;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public List<BoardAction> toActions() {
        return null;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUid() {
        return uid;
    }

    public int rgbaToArgb(int rgba) {
        // Rotates left by one byte, so 0x44112233 becomes 0x11223344; argbToRgba is its exact
        // inverse.
        return (rgba << 8) | ((rgba >> 24) & 0xFF);
    }

    public int argbToRgba(int argb) {
        // Rotates right by one byte, using an unsigned shift so the top byte does not sign-extend:
        // 0x11223344 becomes 0x44112233.
        return ((argb & 0xff) << 24) | (argb >>> 8);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ReportBase setBoardId(String boardId) {
        this.boardId = boardId;
        return this;
    }

    public String getType() {
        return type;
    }

    public long getSeq() {
        return seq;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getBoardId() {
        return boardId;
    }
}
