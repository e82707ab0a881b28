/*
 * Adds, on top of the verification-code presenter, a call that binds a phone number to a
 * third-party login. Attach and detach first run the parent's handling, then set or clear the
 * BindPhoneView field. bindPhone shows a loading message and queues one request. Its listener
 * reads the JSON "code" field before the inherited parsing runs. Code 300 counts as success
 * without user data; any other code takes the inherited path, which delivers the first parsed
 * UserInfo.
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.view.BindPhoneView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BindPhonePresenter extends VerifyCodePresenter {

	protected BindPhoneView mBindPhoneView;
	
	@Override
	public void onAttach(IBaseView iBaseView) {
		// The parent is called first so its own view binding is set up before this subclass's
		// field.
		super.onAttach(iBaseView);
		if(iBaseView instanceof BindPhoneView){
			mBindPhoneView = (BindPhoneView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(mBindPhoneView != null){
			mBindPhoneView = null;
		}
	}

	public void bindPhone(int type, String open_id, String phone) {
		if(mBindPhoneView != null){
			mBindPhoneView.showLoading(AfApplication.appContext.getString(R.string.bind_phone_ing));
			ZmStringRequest bindPhoneRequest = new ZmStringRequest(null, null, new VolleyDatasListener<UserInfo>(mBindPhoneView, "三方登录绑定手机号", 3, UserInfo.class) {

				@Override
				public void onResponse(String response) {
					int code = JSON.parseObject(response).getIntValue("code");
					// Code 300 bypasses list parsing, so bindPhoneSuccess receives null, and the
					// view must accept a null UserInfo.
					if(code == 300){
						mBindPhoneView.bindPhoneSuccess(null);
					}else{
						super.onResponse(response);
					}
				}
				
				@Override
				public void onDatasResponse(List<UserInfo> datas) {
					// An empty or null list produces no success callback at all.
					if(datas != null && datas.size() > 0){
						mBindPhoneView.bindPhoneSuccess(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mBindPhoneView, "三方登录绑定手机号", AfApplication.appContext.getString(R.string.bind_phone_failed)));
			ZmVolley.request(bindPhoneRequest, mBindPhoneView.getRequestTag());
		}
	}
}
