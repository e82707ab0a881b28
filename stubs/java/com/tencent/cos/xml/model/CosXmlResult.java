// Stand-in for Tencent COS SDK: CosXmlResult, the answer to a COS request. accessUrl is where the object can be
// read, without its scheme (host/path).
package com.tencent.cos.xml.model;

public class CosXmlResult {

	public int httpCode;
	public String accessUrl;
}
