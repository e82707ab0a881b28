/*
 * Provides a single shared parser that inspects a JSON response for an error and returns its
 * numeric code.
 */
package com.tencent.boardsdk.net;

import android.text.TextUtils;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.report.stat.ReportEvent;
import com.tencent.boardsdk.board.report.core.ReportManager;
import com.tencent.boardsdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    private static final ResponseParser INSTANCE = new ResponseParser();

    private ResponseParser() {
    }

    public static ResponseParser getInstance() {
        return INSTANCE;
    }

    /**
     * Two formats are recognised. An "ActionStatus" of "FAIL", in any case, reads "ErrorCode" and
     * "ErrorInfo". Otherwise "error_code" is required. A missing required key throws JSONException
     * before any notification. A nonzero code notifies the callback and sends a report event,
     * while 0 returns without touching the callback.
     */
    public int checkErrorCode(JSONObject response, IWbCallBack callBack) throws JSONException {
        int ret = 0;
        String action = response.optString("ActionStatus", "");
        if (!TextUtils.isEmpty(action) && "FAIL".equalsIgnoreCase(action)) {
            ret = response.getInt("ErrorCode");
            String msg = "found SSO error: " + response.getString("ErrorInfo");
            Utils.notifyError(callBack, "boardsdk", ret, msg);
            ReportManager.getInstance().report(new ReportEvent("sso_error",
                    ret, msg, ""));
        } else { // error code
            ret = response.getInt("error_code");
            if (ret != 0) {
                String msg = "found response error: " + response.getString("error_msg");
                Utils.notifyError(callBack, "boardsdk", ret, msg);
                ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log",
                        ret, msg, ""));
            }
        }
        return ret;
    }
}
