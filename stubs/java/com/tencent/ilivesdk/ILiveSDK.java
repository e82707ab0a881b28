// Stand-in for Tencent iLive SDK: ILiveSDK, the SDK's app id, context and version, and its statistics report
// engine (no statistics service here: reports go to the log).
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.ilivesdk.adapter.CommonConstants;
import com.tencent.ilivesdk.core.ILiveLog;

import java.util.Map;

public class ILiveSDK {

	private static final ILiveSDK instance = new ILiveSDK();
	private static final String VERSION = "1.8.0";

	private Context appContext;
	private int appId;
	private final ReportEngine reportEngine = new ReportEngine();

	public static ILiveSDK getInstance() {
		return instance;
	}

	public void initSdk(Context context, int appId) {
		this.appContext = context.getApplicationContext();
		this.appId = appId;
	}

	public int getAppId() {
		return appId;
	}

	/** null before initSdk. */
	public Context getAppContext() {
		return appContext;
	}

	public String getVersion() {
		return VERSION;
	}

	public CommonConstants.E_ChannelMode getChannelMode() {
		return CommonConstants.E_ChannelMode.E_ChannelIMRestAPI;
	}

	public ReportEngine getReportEngine() {
		return reportEngine;
	}

	public static class ReportEngine {

		public void customReportLog(String module, String version, ILiveLog.TILVBLogLevel level, Map<String, String> values) {
			ILiveLog.ki("ILiveReport", module + " " + version + " " + level + " " + values);
		}
	}
}
