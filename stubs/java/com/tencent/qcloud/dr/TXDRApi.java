// Stand-in for Tencent's data-report API (TXDRApi): there is no statistics service here, so reports are written
// to the log.
package com.tencent.qcloud.dr;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TXDRApi {

	private static final String TAG = "TXDRApi";

	public static void init(Context context, int appId) {
		Log.i(TAG, "init: appId=" + appId);
	}

	public static void reportLog(String module, String version, String userId, String ext, Map<String, String> values) {
		Log.i(TAG, module + " " + version + " user=" + userId + " " + ext + " " + values);
	}
}
