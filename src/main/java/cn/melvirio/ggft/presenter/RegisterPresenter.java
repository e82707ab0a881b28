/*
 * Registers a new account or resets a forgotten password, each confirmed by a verification code,
 * and reports success to the attached RegisterView. It extends VerifyCodePresenter and chains
 * onAttach and onDetach to it, so the same view also drives the inherited code-sending logic. Each
 * method shows a loading message, then sends a ZmStringRequest tagged with the view's request tag.
 * On failure it shows the matching failure string.
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.RegisterView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RegisterPresenter extends VerifyCodePresenter {

	protected RegisterView mRegisterView;
	
	@Override
	public void onAttach(IBaseView view) {
		// The superclass receives the view first, even when the view turns out not to be a
		// RegisterView.
		super.onAttach(view);
		if (view instanceof RegisterView) {
			mRegisterView = (RegisterView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mRegisterView != null) {
			mRegisterView = null;
		}
	}
	
	public void register(final String phone, final String pwd, String recommend, String code) {
		if (mRegisterView != null) {
			mRegisterView.showLoading(AfApplication.appContext.getString(R.string.register_ing));
			Map<String, String> params = API.getParams("telephone", phone);
			params.put("passWord", pwd);
			params.put("code", code);
			// The recommend argument is sent as inviteCode.
			params.put("inviteCode", recommend);
			ZmVolley.request(new ZmStringRequest("http://api.example/service/app/hwjSysMember/regMember", params, new VolleySuccessListener(mRegisterView, "注册", 3) {

				@Override
				public void onSuccessResponse(String result) {
					// The reply body is ignored; the phone and password captured from the call are
					// handed back to the view.
					mRegisterView.registerSuccess(phone, pwd);
				}
			}, new VolleyErrorListener(mRegisterView, "注册", AfApplication.appContext.getString(R.string.register_failed))), mRegisterView.getRequestTag());
		}
	}
	
	public void findPwd(final String phone, final String pwd, String code) {
		if (mRegisterView != null) {
			mRegisterView.showLoading(AfApplication.appContext.getString(R.string.find_pwd_ing));
			Map<String, String> params = API.getParams("telephone", phone);
			params.put("passWord", pwd);
			params.put("code", code);
			ZmVolley.request(new ZmStringRequest("http://api.example/service/app/hwjSysMember/modPassWord", params, new VolleySuccessListener(mRegisterView, "找回密码", 3) {

				@Override
				public void onSuccessResponse(String result) {
					// As with register, success hands back the submitted phone and new password
					// rather than anything from the reply.
					mRegisterView.findPwdSuccess(phone, pwd);
				}
			}, new VolleyErrorListener(mRegisterView, "找回密码", AfApplication.appContext.getString(R.string.find_pwd_failed))), mRegisterView.getRequestTag());
		}
	}
}
