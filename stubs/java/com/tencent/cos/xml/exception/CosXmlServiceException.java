// Stand-in for Tencent COS SDK: CosXmlServiceException, a request the storage service answered with an error.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

	private final int statusCode;

	public CosXmlServiceException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		return "CosXmlServiceException(" + statusCode + "): " + getMessage();
	}
}
