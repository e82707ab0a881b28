// Stand-in for Tencent TIC (classroom) SDK: TICSDKNetworkParam, a request to the SDK's servers: the command and
// its JSON body.
package com.tencent.ticsdk.http;

public class TICSDKNetworkParam {

	private final String cmd;
	private final String data;

	public TICSDKNetworkParam(String cmd, String data) {
		this.cmd = cmd;
		this.data = data;
	}

	public String getCmd() {
		return cmd;
	}

	public String getData() {
		return data;
	}
}
