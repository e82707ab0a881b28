// Stand-in for Tencent COS SDK: CosXmlRequest, a request on one object (bucket and key) with its signature
// lifetime and progress listener.
package com.tencent.cos.xml.model;

import com.tencent.cos.xml.listener.CosXmlProgressListener;

import java.util.Set;

public abstract class CosXmlRequest {

	protected final String bucket;
	protected final String cosPath;
	protected long signDuration;
	protected CosXmlProgressListener progressListener;

	protected CosXmlRequest(String bucket, String cosPath) {
		this.bucket = bucket;
		this.cosPath = cosPath;
	}

	public String getBucket() {
		return bucket;
	}

	public String getCosPath() {
		return cosPath;
	}

	/** The signature's lifetime in seconds; the headers and parameters to sign are not used here. */
	public void setSign(long duration, Set<String> headers, Set<String> params) {
		this.signDuration = duration;
	}

	public void setProgressListener(CosXmlProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public CosXmlProgressListener getProgressListener() {
		return progressListener;
	}
}
