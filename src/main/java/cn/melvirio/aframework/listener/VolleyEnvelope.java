package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;

/**
 * Reading of the response envelope {code, data, msg} shared by the Volley listeners.
 */
final class VolleyEnvelope {

	static final int SHOW_SUCCESS = 0x01;
	static final int SHOW_FAILED = 0x02;

	private VolleyEnvelope() {
	}

	/** The envelope, or null (logged) when the body is not JSON. */
	static JSONObject parse(String logTag, String response) {
		try {
			return JSON.parseObject(response);
		} catch (Exception e) {
			AtyUtils.e(logTag, e);
			return null;
		}
	}

	/** Toasts msg when showType asks for it on this outcome. */
	static void showMessage(JSONObject json, int showType, boolean success) {
		String msg = json.getString("msg");
		int flag = success ? SHOW_SUCCESS : SHOW_FAILED;
		if ((showType & flag) != 0 && !TextUtils.isEmpty(msg) && AfApplication.appContext != null) {
			AtyUtils.showShort(AfApplication.appContext, msg, false);
		}
	}
}
