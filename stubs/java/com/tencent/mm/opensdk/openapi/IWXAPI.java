// Stand-in for the WeChat Open SDK (WeChat Pay, a billing service not available here): IWXAPI, the link to the
// WeChat app. There is no WeChat app, so no payment is ever made: every pay request is answered unpaid
// (ERR_USER_CANCEL) to the given handler, asynchronously on the main thread.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class IWXAPI {

	private String appId;

	public IWXAPI(Context context, String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	/** Sends the pay request; false when it isn't for the registered app (nothing is answered then). */
	public boolean sendReq(final PayReq req, final IWXAPIEventHandler handler) {
		if (req == null || appId == null || !appId.equals(req.appId)) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PayResp resp = new PayResp();
				resp.errCode = PayResp.ERR_USER_CANCEL;
				resp.errStr = "WeChat is not available";
				resp.prepayId = req.prepayId;
				resp.extData = req.extData;
				if (handler != null) {
					handler.onResp(resp);
				}
			}
		});
		return true;
	}
}
