package cn.melvirio.aframework.listener;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import cn.melvirio.aframework.constant.AfConstant;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * Reads the envelope {code, data, msg}: dismisses the view's loading, then hands the raw body to
 * onSuccessResponse when code is the success code. showType is a bit set: 0x01 toasts msg on
 * success, 0x02 toasts msg on failure.
 */
public abstract class VolleySuccessListener implements Response.Listener<String> {

	private IBaseView iBaseView;
	private String logTag;
	private int showType;

	public VolleySuccessListener(IBaseView iBaseView) {
		this(iBaseView, null, 0);
	}

	public VolleySuccessListener(IBaseView iBaseView, String logTag) {
		this(iBaseView, logTag, 0);
	}

	public VolleySuccessListener(IBaseView iBaseView, String logTag, int showType) {
		this.iBaseView = iBaseView;
		this.logTag = logTag;
		this.showType = showType;
	}

	@Override
	public void onResponse(String response) {
		AtyUtils.i(logTag, response);
		if (iBaseView != null) {
			iBaseView.dismissLoading();
		}
		JSONObject json = VolleyEnvelope.parse(logTag, response);
		if (json == null) {
			return;
		}
		boolean success = json.getIntValue("code") == AfConstant.CODE_SUCCESS;
		VolleyEnvelope.showMessage(json, showType, success);
		if (success) {
			onSuccessResponse(response);
		}
	}

	public abstract void onSuccessResponse(String response);
}
