// Stand-in for Tencent iLive SDK: ILiveLog, the SDK's log (written to android.util.Log).
package com.tencent.ilivesdk.core;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ILiveLog {

	public enum TILVBLogLevel {
		WARN
	}

	/** key=value pairs added to a log line. */
	public static class LogExts {
		private final Map<String, Object> values = new LinkedHashMap<>();

		public LogExts put(String key, Object value) {
			values.put(key, value);
			return this;
		}

		@Override
		public String toString() {
			return values.toString();
		}
	}

	/** An error of a module's call. */
	public static void ke(String tag, String method, String module, int errCode, String errMsg) {
		Log.e(tag, method + " failed: module=" + module + " code=" + errCode + " msg=" + errMsg);
	}

	public static void ki(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void ki(String tag, String msg, LogExts exts) {
		Log.i(tag, msg + " " + exts);
	}

	public static void dd(String tag, String method, LogExts exts) {
		Log.d(tag, method + " " + exts);
	}
}
