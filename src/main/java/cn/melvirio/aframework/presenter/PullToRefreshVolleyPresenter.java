package cn.melvirio.aframework.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.view.IPullToRefreshView;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Loads a page with a form post and hands the raw body to the view. A null url loads nothing
 * and reports a null body, so the view can build its list itself.
 */
public class PullToRefreshVolleyPresenter extends PullToRefreshPresenter {

	private static final String TAG = "PullToRefresh";

	private IPullToRefreshView mPullToRefreshView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof IPullToRefreshView) {
			mPullToRefreshView = (IPullToRefreshView) view;
		}
	}

	@Override
	public void onDetach() {
		mPullToRefreshView = null;
	}

	@Override
	public void getData(String url, Map<String, String> params) {
		if (mPullToRefreshView == null) {
			return;
		}
		if (url == null) {
			mPullToRefreshView.onSuccessResponse(null);
			return;
		}
		ZmVolley.request(new ZmStringRequest(url, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				AtyUtils.i(TAG, response);
				if (mPullToRefreshView != null) {
					mPullToRefreshView.onSuccessResponse(response);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.e(TAG, error);
				if (mPullToRefreshView != null) {
					mPullToRefreshView.onFailedResponse(String.valueOf(error.getMessage()));
				}
			}
		}), mPullToRefreshView.getRequestTag());
	}
}
