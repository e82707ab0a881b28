// Stand-in for Tencent iLive SDK: ILivePushUrl, one address of a relayed stream.
package com.tencent.ilivesdk.data;

public class ILivePushUrl {

	private final int encode;
	private final String url;
	private final int rate;

	public ILivePushUrl(int encode, String url, int rate) {
		this.encode = encode;
		this.url = url;
		this.rate = rate;
	}
}
