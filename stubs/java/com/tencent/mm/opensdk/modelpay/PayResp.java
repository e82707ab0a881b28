// Stand-in for the WeChat Open SDK (WeChat Pay, a billing service): PayResp, how a payment ended
// (0 paid, -1 failed, -2 cancelled).
package com.tencent.mm.opensdk.modelpay;

public class PayResp {

	public static final int ERR_OK = 0;
	public static final int ERR_COMM = -1;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;
	public String errStr;
	public String prepayId;
	public String extData;
}
