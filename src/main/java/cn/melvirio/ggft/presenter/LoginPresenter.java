/*
 * Signs a user in, either with phone and password or with an account from a third-party platform,
 * and reports the outcome to the attached LoginView. Both methods show a loading message first,
 * then send a ZmStringRequest tagged with the view's request tag. Failures go through
 * VolleyErrorListener with the login-failed string. A LoginView must be attached through onAttach
 * before either method is called.
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.LoginView;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LoginPresenter extends BasePresenter {

	protected LoginView mLoginView;
	
	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof LoginView) {
			mLoginView = (LoginView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mLoginView != null) {
			mLoginView = null;
		}
	}
	
	public void login(String phone, String pwd) {
		if (mLoginView != null) {
			mLoginView.showLoading(AfApplication.appContext.getString(R.string.login_ing));
			Map<String, String> params = API.getParams("telephone", phone);
			params.put("passWord", pwd);
			// loginType is read from AbsApplication and turned into a string by concatenating it
			// with "".
			params.put("loginType", AbsApplication.loginType+"");
			ZmVolley.request(new ZmStringRequest("http://api.example/service/app/hwjSysMember/memberLogin", params, new VolleyDatasListener<UserInfo>(mLoginView, "登录", 2, UserInfo.class) {

				@Override
				public void onDatasResponse(List<UserInfo> datas) {
					// Only the first returned user is passed on; an empty list calls no view
					// method.
					if (datas != null && datas.size() > 0) {
						mLoginView.loginSuccess(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mLoginView, "登录", AfApplication.appContext.getString(R.string.login_failed))), mLoginView.getRequestTag());
		}
	}
	
	/**
	 * The final parameters are captured by the anonymous listener, and type and userId go back to
	 * the view with the result.
	 */
	public void thirdLogin(final int type, final String userId, final String nickName, final String userPic) {
		if (mLoginView != null) {
			mLoginView.showLoading(AfApplication.appContext.getString(R.string.login_ing));
			ZmVolley.request(new ZmStringRequest(null, null, new VolleyDatasListener<UserInfo>(mLoginView, "三方登录", 2, UserInfo.class) {

				@Override
				public void onResponse(String result) {
					// code 300: no account is bound to this third-party user yet
					if (JSON.parseObject(result).getIntValue("code") == 300) {
						mLoginView.thirdLoginSuccess(type, userId, null);
					} else {
						super.onResponse(result);
					}
				}
				
				@Override
				public void onDatasResponse(List<UserInfo> datas) {
					if (datas != null && datas.size() > 0) {
						// A bound account yields its first user, together with the same type and
						// userId the call was given.
						mLoginView.thirdLoginSuccess(type, userId, datas.get(0));
					}
				}
			}, new VolleyErrorListener(mLoginView, "三方登录", AfApplication.appContext.getString(R.string.login_failed))), mLoginView.getRequestTag());
		}
	}
}
