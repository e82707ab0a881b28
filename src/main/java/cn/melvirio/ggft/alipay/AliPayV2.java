package cn.melvirio.ggft.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import cn.melvirio.ggft.wxapi.WXPay;

/**
 * Alipay of an order the backend has made: builds the order text, pays it through Alipay off the main thread
 * and tells the listener how it ended (resultStatus 9000 is paid).
 */
public class AliPayV2 {

	private Activity activity;
	private WXPay.OnWXPayListener listener;

	public AliPayV2(Activity activity, WXPay.OnWXPayListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/** Pays totalAmount (yuan, two decimals) for the order outTradeNo; payPath comes back with nothing. */
	public void payV2(String totalAmount, String subject, String body, String outTradeNo, String notifyUrl, String payPath) {
		final String orderInfo = "out_trade_no=" + outTradeNo + "&total_amount=" + totalAmount + "&subject=" + subject
				+ "&body=" + body + "&notify_url=" + notifyUrl;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.equals(result.get("resultStatus"), "9000")) {
							listener.onPaySuccess();
						} else {
							listener.onPayFailed(Integer.parseInt(result.get("resultStatus")), result.get("memo"));
						}
					}
				});
			}
		}).start();
	}
}
