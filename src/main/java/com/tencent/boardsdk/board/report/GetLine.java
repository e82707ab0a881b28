package com.tencent.boardsdk.board.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to get_line: one whole freehand line, in the addLine format.
 */
public class GetLine extends ReportAddLine {

    public GetLine(JSONObject json) throws JSONException {
        super(json);
    }
}
