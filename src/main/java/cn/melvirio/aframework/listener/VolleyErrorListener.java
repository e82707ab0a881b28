/*
 * Handles a failed Volley request: logs the error under logTag, closes the view's loading when a
 * view was given, and toasts toastText.
 */
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * Dismisses the view's loading, logs the error and toasts toastText when one is given.
 */
public class VolleyErrorListener implements Response.ErrorListener {

	private IBaseView iBaseView;
	private String logTag;
	private String toastText;

	public VolleyErrorListener(IBaseView iBaseView, String logTag) {
		// Without toastText the failure is only logged.
		this(iBaseView, logTag, null);
	}

	public VolleyErrorListener(IBaseView iBaseView, String logTag, String toastText) {
		this.iBaseView = iBaseView;
		this.logTag = logTag;
		this.toastText = toastText;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AtyUtils.e(logTag, error);
		if (iBaseView != null) {
			iBaseView.dismissLoading();
		}
		// The toast needs the application context set in AfApplication.onCreate; before that
		// nothing shows.
		if (!TextUtils.isEmpty(toastText) && AfApplication.appContext != null) {
			AtyUtils.showShort(AfApplication.appContext, toastText, false);
		}
	}
}
