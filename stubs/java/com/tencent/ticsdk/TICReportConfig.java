// Stand-in for Tencent TIC (classroom) SDK: the report config TICManager.getReportConfig() gives (who is signed in
// with which signature, in which classroom), read by the SDK's reports and by the whiteboard.
package com.tencent.ticsdk;

public class TICReportConfig {

	String userId = "";
	String userSig = "";
	int avroomId;

	public String getUserId() {
		return userId;
	}

	public String getUserSig() {
		return userSig;
	}

	/** The classroom joined, 0 when none. */
	public int getAvroomId() {
		return avroomId;
	}
}
