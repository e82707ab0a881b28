// Stand-in for Tencent iLive SDK: ILiveHttpConfig, the settings of an ILiveHttpEngine (time-outs, in ms).
package com.tencent.ilivesdk.data;

public class ILiveHttpConfig {

	private int connectTimeout = 15000;
	private int readTimeout = 15000;

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}
}
