// Stand-in for Tencent iLive SDK: CommonConstants, the channel the SDK talks to its cloud through.
package com.tencent.ilivesdk.adapter;

public class CommonConstants {

	public enum E_ChannelMode {
		E_ChannelIMRestAPI
	}
}
