// Stand-in for the WeChat Open SDK (WeChat Pay, a billing service): IWXAPIEventHandler, told how a payment ended.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayResp;

public interface IWXAPIEventHandler {

	void onResp(PayResp resp);
}
