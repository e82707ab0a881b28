/*
 * Requests a verification code for a phone number and passes it to VerifyCodeView. getVerifyCode
 * first shows a loading message, then sends the phone as "telephone" and the type as "codeType"
 * through ZmVolley. On success the raw response string goes to the view; on failure
 * VolleyErrorListener is given a localized failure text.
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.VerifyCodeView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VerifyCodePresenter extends BasePresenter {

	protected VerifyCodeView mVerifyCodeView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof VerifyCodeView) {
			this.mVerifyCodeView = (VerifyCodeView) view;
		}
	}

	@Override
	public void onDetach() {
		if (this.mVerifyCodeView != null) {
			this.mVerifyCodeView = null;
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param type
	 *            验证码类型
	 * @param phone
	 *            手机号码
	 */
	public void getVerifyCode(int type, String phone) {
		if (this.mVerifyCodeView != null) {
			// The loading text is read from the application-wide context, not from the view.
			this.mVerifyCodeView.showLoading(AfApplication.appContext.getString(R.string.send_code_ing));
			Map<String, String> map = API.getParams("telephone", phone);
			// The code type is sent as a decimal string, so type 1 becomes "1".
			map.put("codeType", type + "");
			ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysMember/getCode", map, new VolleySuccessListener(
					this.mVerifyCodeView, "获取验证码", 3) {
				@Override
				public void onSuccessResponse(String response) {
					// 获取验证码成功
					mVerifyCodeView.setVerifyCode(response);
				}
			}, new VolleyErrorListener(this.mVerifyCodeView, "获取验证码", AfApplication.appContext
					.getString(R.string.send_code_failed)));
			ZmVolley.request(request, this.mVerifyCodeView.getRequestTag());
		}
	}
}
