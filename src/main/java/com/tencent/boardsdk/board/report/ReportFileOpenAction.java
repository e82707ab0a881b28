/*
 * Builds a deleteFile report that carries one file id; the base report gets a new sequence and the
 * current time in epoch milliseconds.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file was deleted; its boards go with it.
 */
public class ReportFileOpenAction extends ReportBase {
    private String fid;

    public ReportFileOpenAction(String fid) {
        super("deleteFile", nextSequence(), TimeUtils.genUpdateTimestamp(), "#DEFAULT");
        this.fid = fid;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // Puts fid inside the content object that the base JSON already holds; if the base left
        // content out, getJSONObject throws.
        json.getJSONObject("content").put("fid", fid);
        return json;
    }
}
