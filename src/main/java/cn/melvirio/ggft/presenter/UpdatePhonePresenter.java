/*
 * Changes the signed-in user's phone number after a verification code check. It builds on
 * VerifyCodePresenter, whose attach and detach run before this class's own. The attached
 * UpdatePhoneView gets a loading message, then either the new number on success or the
 * update-failed string on error.
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.UpdatePhoneView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdatePhonePresenter extends VerifyCodePresenter {

	protected UpdatePhoneView mUpdatePhoneView;
	
	@Override
	public void onAttach(IBaseView view) {
		// Calling super first lets the inherited presenter keep the view as well.
		super.onAttach(view);
		if (view instanceof UpdatePhoneView) {
			mUpdatePhoneView = (UpdatePhoneView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mUpdatePhoneView != null) {
			mUpdatePhoneView = null;
		}
	}
	
	public void updatePhone(final String phone, String code) {
		if (mUpdatePhoneView != null) {
			mUpdatePhoneView.showLoading(AfApplication.appContext.getString(R.string.update_phone_ing));
			Map<String, String> params = API.getParams("telephone", phone);
			params.put("code", code);
			// The id parameter is the current user's id from API, while telephone carries the new
			// number.
			params.put("id", API.getUserId());
			ZmVolley.request(new ZmStringRequest("http://api.example/service/app/hwjSysMember/modTelephone", params, new VolleySuccessListener(mUpdatePhoneView, "修改手机号", 3) {

				@Override
				public void onSuccessResponse(String result) {
					// The reply body is not read; the view receives the number that was passed in.
					mUpdatePhoneView.updatePhoneSuccess(phone);
				}
			}, new VolleyErrorListener(mUpdatePhoneView, "修改手机号", AfApplication.appContext.getString(R.string.update_phone_failed))), mUpdatePhoneView.getRequestTag());
		}
	}
}
