/*
 * Handles a Volley string response in steps: logs the body, closes the view's loading, parses the
 * envelope, toasts msg as showType asks, and on the success code turns data into a list of cls for
 * onDatasResponse. A body that is not JSON, a failed code or a data array that fails to parse ends
 * the call without onDatasResponse.
 */
package cn.melvirio.aframework.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.aframework.constant.AfConstant;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * Like {@link VolleySuccessListener}, but on success parses the "data" array into a list of cls
 * and hands it to onDatasResponse.
 */
public abstract class VolleyDatasListener<T> implements Response.Listener<String> {

	private IBaseView iBaseView;
	private String logTag;
	private int showType;
	private Class<T> cls;

	public VolleyDatasListener(IBaseView iBaseView, String logTag, Class<T> cls) {
		// showType 0 toasts nothing.
		this(iBaseView, logTag, 0, cls);
	}

	public VolleyDatasListener(IBaseView iBaseView, String logTag, int showType, Class<T> cls) {
		this.iBaseView = iBaseView;
		this.logTag = logTag;
		this.showType = showType;
		this.cls = cls;
	}

	@Override
	public void onResponse(String response) {
		AtyUtils.i(logTag, response);
		if (iBaseView != null) {
			// Loading closes before any parsing, so it closes even when the body is unusable.
			iBaseView.dismissLoading();
		}
		JSONObject json = VolleyEnvelope.parse(logTag, response);
		if (json == null) {
			return;
		}
		boolean success = json.getIntValue("code") == AfConstant.CODE_SUCCESS;
		VolleyEnvelope.showMessage(json, showType, success);
		if (success) {
			List<T> datas;
			try {
				JSONArray data = json.getJSONArray("data");
				// A missing data field gives an empty list, so onDatasResponse also runs for a
				// success with no data.
				datas = (data == null) ? new ArrayList<T>() : JSON.parseArray(data.toJSONString(), cls);
			} catch (Exception e) {
				AtyUtils.e(logTag, e);
				return;
			}
			onDatasResponse(datas);
		}
	}

	public abstract void onDatasResponse(List<T> datas);
}
