// Stand-in for the Alipay SDK's PayTask (Alipay, a billing service not available here). There is no Alipay app or
// server, so no payment is ever made: every order is answered unpaid, resultStatus 6001 (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Pays the order; blocks like the real call, so run it off the main thread. */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("memo", "Alipay is not available");
		result.put("result", "");
		return result;
	}
}
