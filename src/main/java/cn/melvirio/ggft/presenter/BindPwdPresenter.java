/*
 * Sets a password for a third-party login account. It shows a loading message, queues one request,
 * and on success returns to the view the phone and password the caller supplied, not values read
 * from the response. The view is bound in onAttach only when it is a BindPwdView and cleared in
 * onDetach. bindPwd does nothing while no view is bound.
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.view.BindPwdView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BindPwdPresenter extends BasePresenter {

	protected BindPwdView mBindPwdView;
	
	@Override
	public void onAttach(IBaseView iBaseView) {
		if(iBaseView instanceof BindPwdView){
			mBindPwdView = (BindPwdView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		if(mBindPwdView != null){
			mBindPwdView = null;
		}
	}

	/**
	 * phone and pwd are final because the anonymous success listener reads them after this method
	 * has returned.
	 */
	public void bindPwd(int type, String open_id, final String phone, final String pwd, String recommend) {
		if(mBindPwdView != null){
			mBindPwdView.showLoading(AfApplication.appContext.getString(R.string.bind_pwd_ing));
			ZmStringRequest bindPwdRequest = new ZmStringRequest(null, null, new VolleySuccessListener(mBindPwdView, "三方登录设置密码", 3) {
				
				@Override
				public void onSuccessResponse(String response) {
					// The response body is ignored. Success is reported from the captured
					// arguments alone.
					mBindPwdView.bindPwdSuccess(phone, pwd);
				}
			}, new VolleyErrorListener(mBindPwdView, "三方登录设置密码", AfApplication.appContext.getString(R.string.bind_pwd_failed)));
			ZmVolley.request(bindPwdRequest, mBindPwdView.getRequestTag());
		}
	}
}
