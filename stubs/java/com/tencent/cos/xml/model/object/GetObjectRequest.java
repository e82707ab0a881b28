// Stand-in for Tencent COS SDK: GetObjectRequest, download of an object to a local path (a file, or a directory
// the object is saved in under the last part of its key).
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class GetObjectRequest extends CosXmlRequest {

	private final String savePath;

	public GetObjectRequest(String bucket, String cosPath, String savePath) {
		super(bucket, cosPath);
		this.savePath = savePath;
	}

	public String getSavePath() {
		return savePath;
	}
}
