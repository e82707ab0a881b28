package cn.melvirio.ggft.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * WeChat Pay of an order the backend has made: signs the pay request with the merchant key, hands it to
 * WeChat and tells the listener how it ended. The account comes from {@link #init}, called once by the
 * application.
 */
public class WXPay implements IWXAPIEventHandler {

	private static String appId;
	private static String mchId;
	private static String apiKey;

	public static void init(String appId, String mchId, String apiKey) {
		WXPay.appId = appId;
		WXPay.mchId = mchId;
		WXPay.apiKey = apiKey;
	}

	private IWXAPI api;
	private OnWXPayListener listener;

	public WXPay(Context context, OnWXPayListener listener) {
		this.listener = listener;
		api = new IWXAPI(context, appId);
		api.registerApp(appId);
	}

	/**
	 * Pays the order outTradeNo. body, totalFee (in fen) and notifyUrl are the order's own: WeChat's
	 * server knows them by the order number; payPath comes back with the answer.
	 */
	public void pay(String body, String totalFee, String outTradeNo, String notifyUrl, String payPath) {
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = mchId;
		req.prepayId = outTradeNo;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = payPath;
		req.sign = sign("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + apiKey);
		if (!api.sendReq(req, this)) {
			listener.onPayFailed(PayResp.ERR_COMM, "WeChat Pay could not be started");
		}
	}

	@Override
	public void onResp(PayResp resp) {
		if (resp.errCode == PayResp.ERR_OK) {
			listener.onPaySuccess();
		} else {
			listener.onPayFailed(resp.errCode, resp.errStr);
		}
	}

	/** MD5 of the text, upper-case hex. */
	private static String sign(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format(Locale.US, "%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Told on the main thread how a payment ended: errCode -2 is a cancelled payment, -1 a failed one.
	 */
	public interface OnWXPayListener {

		void onPaySuccess();

		void onPayFailed(int errCode, String errStr);
	}
}
