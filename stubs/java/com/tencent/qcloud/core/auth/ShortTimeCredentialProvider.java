// Stand-in for Tencent Cloud's ShortTimeCredentialProvider: signs COS requests with a secret id and key for a
// number of seconds (kept; the COS stand-in's file store asks for no signature).
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {

	private final String secretId;
	private final String secretKey;
	private final long duration;

	public ShortTimeCredentialProvider(String secretId, String secretKey, long duration) {
		this.secretId = secretId;
		this.secretKey = secretKey;
		this.duration = duration;
	}
}
