/*
 * Signs a user in by phone and password or through QQ or WeChat, and hands the credentials to
 * LoginPresenter. When the presenter reports a user, the chat sign-in is finished here. Either
 * route ends in loginSuccess, which saves the user; getUserSig then fetches a chat signature over
 * HTTP and stores it, and loginChat logs in to the chat SDK. Only that last step starts
 * MyChatService, sets is_login, posts the state change and returns the user to the caller. The
 * register and password-recovery screens come back through onActivityResult with credentials that
 * are filled in and submitted at once.
 */
package cn.melvirio.ggft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.TimSig;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.chat.MyChatService;
import cn.melvirio.ggft.model.UserState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.presenter.LoginPresenter;
import cn.melvirio.ggft.share.ShareSdkUtils;
import cn.melvirio.ggft.view.LoginView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.qcloud.sdk.TimConstant;
import com.tencent.ticsdk.TICManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LoginActivity extends AbsBaseActivity<LoginPresenter> implements
		View.OnClickListener, PlatformActionListener, LoginView {

	private EditText et_login_phone;
	private EditText et_login_pwd;
	private CheckBox cb_login_pwd;
	private TextView tv_login_register;
	private TextView tv_login_find_pwd;
	private TextView tv_login_ok;

	private ImageView iv_login_wx;
	private ImageView iv_login_qq;

	/**
	 * These hold the last submitted credentials. They are set from the fields when the login
	 * button is tapped, or from a returning screen's extras, and then passed to the presenter.
	 */
	private String phone;
	private String pwd;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_login);
	}

	@Override
	public void initView() {
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		cb_login_pwd = (CheckBox) findViewById(R.id.cb_login_pwd);
		tv_login_register = (TextView) findViewById(R.id.tv_login_register);
		tv_login_find_pwd = (TextView) findViewById(R.id.tv_login_find_pwd);
		tv_login_ok = (TextView) findViewById(R.id.tv_login_ok);

		iv_login_wx = (ImageView) findViewById(R.id.iv_login_wx);
		iv_login_qq = (ImageView) findViewById(R.id.iv_login_qq);

		cb_login_pwd
				.setOnCheckedChangeListener(new EditOnCheckedChangeListener(
						et_login_pwd));
		tv_login_ok.setOnClickListener(this);
		tv_login_register.setOnClickListener(this);
		tv_login_find_pwd.setOnClickListener(this);

		iv_login_qq.setOnClickListener(this);
		iv_login_wx.setOnClickListener(this);

		// INVISIBLE rather than GONE keeps the link's space in the layout, so the other views do
		// not shift.
		if (AbsApplication.loginType == 1) {// 不能注册
			tv_login_register.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public LoginPresenter initPresenter() {
		return new LoginPresenter();
	}

	@Override
	public void onAttachView() {
		// Attaches this activity as the presenter's LoginView so that loginSuccess and
		// thirdLoginSuccess can be called back.
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_login_ok) {// 登录
			phone = AtyUtils.getText(et_login_phone);
			pwd = AtyUtils.getText(et_login_pwd);
			login();
		} else if (id == R.id.tv_login_register) {// 注册
			// Both screens use request code 1, so onActivityResult handles their results the same
			// way, reading the phone and pwd extras.
			startActivityForResult(
					new Intent(mActivity, RegisterActivity.class), 1);
		} else if (id == R.id.tv_login_find_pwd) {// 忘记密码
			startActivityForResult(new Intent(mActivity,
					ForgetPwdActivity.class), 1);
		} else if (id == R.id.iv_login_qq) {// QQ登录
			// Results come back through this activity's PlatformActionListener methods.
			ShareSdkUtils.thirdLogin(QQ.NAME, this);
		} else if (id == R.id.iv_login_wx) {// 微信登录
			ShareSdkUtils.thirdLogin(Wechat.NAME, this);
		}
	}

	// 登录
	private void login() {
		// Emptiness is checked on the fields themselves, so onActivityResult writes restored
		// credentials into the fields before calling this.
		if (AtyUtils.isTextEmpty(et_login_phone)) {
			AtyUtils.showShort(mActivity, R.string.login_hint_username, false);
		} else if (AtyUtils.isTextEmpty(et_login_pwd)) {
			AtyUtils.showShort(mActivity, R.string.login_hint_password, false);
		} else {
			mPresenter.login(phone, pwd);
		}
	}

	@Override
	public void loginSuccess(final UserInfo user) {
		// A null user ends the flow without any message.
		if (user != null) {
			// 保存用户信息
			user.saveUserInfo(mActivity);
			getUserSig(user);
		}
	}

	private void getUserSig(final UserInfo user) {
		// The signature is requested for the app account id and the chat SDK app id. Only a
		// response that passes API.filterJson and yields at least one TimSig goes on, and the
		// first entry's sig is kept.
		Map<String, String> params = API.getParams();
		params.put("account", user.id);
		params.put("appId", TimConstant.SDK_APPID + "");
		ZmVolley.request(new ZmStringRequest(
				"https://app.example/api/app/UserSig/getUserSig", params,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				if (API.filterJson(json)) {
					List<TimSig> datas = API.parseJson(json, TimSig.class);
					if (datas != null && datas.size() > 0) {
						// Both values are stored before loginChat runs, and loginChat reads the
						// chat id and signature through API helpers rather than from the fetched
						// list.
						SpUtils.putData(mActivity, "user_chat_name", user.id);
						SpUtils.putData(mActivity, "user_chat_pwd",
								datas.get(0).sig);
						loginChat(user);
					}
				}
			}
		}, new VolleyErrorListener(this, "腾讯账号信息") {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors are only handled by VolleyErrorListener under the label given above, and
				// the login flow goes no further.
				super.onErrorResponse(error);
			}
		}), REQUEST_TAG);
	}

	private void loginChat(final UserInfo user) {
		String username = API.getUserChatId();
		String sign = API.getUserChatPwd();
		TICManager.getInstance().login(username, sign, new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
				startService(new Intent(mActivity, MyChatService.class));
				AtyUtils.showShort(mActivity, R.string.login_success, false);
				// The login flag and the UserState(1) event are set only after the chat SDK
				// accepts the login.
				SpUtils.putData(mActivity, "is_login", true);
				// 更新用户状态
				BusProvider.getInstance().post(new UserState(1));

				// The caller receives the UserInfo in the user extra together with RESULT_OK.
				setResult(Activity.RESULT_OK,
						new Intent().putExtra("user", user));
				finish();
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				// Error code 6208 starts another loginChat with the same user, and each such error
				// starts one more attempt. Any other error shows the SDK's message and leaves the
				// activity open.
				if (errCode == 6208) {// 重新登录
					loginChat(user);
				} else {
					AtyUtils.showShort(mActivity, errMsg, false);
				}
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only the user-info action is handled, and its work is posted to the UI thread because it
		// dismisses the loading view and shows toasts.
		if (action == Platform.ACTION_USER_INFOR) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissLoading();
					AtyUtils.showShort(mActivity, R.string.third_login_cancel, false);
				}
			});
		}
	}

	@Override
	public void onError(final Platform platform, int action, Throwable t) {
		// An error still leads to a login when the platform's stored data holds a user id; that id
		// is then sent on as a normal third-party login.
		if (action == Platform.ACTION_USER_INFOR) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissLoading();
					if (platform != null && platform.getDb() != null
							&& !TextUtils.isEmpty(platform.getDb().getUserId())) {
						toThirdLogin(platform);
					} else {
						AtyUtils.showShort(mActivity, R.string.third_login_failed, false);
					}
				}
			});
		}
	}

	@Override
	public void onComplete(final Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissLoading();
					AtyUtils.showShort(mActivity, R.string.third_login_success, false);
					toThirdLogin(platform);
				}
			});
		}
	}

	// 第三方登录
	private void toThirdLogin(Platform platform) {
		// The presenter's type codes are 1 for WeChat and 2 for QQ, matching the switch in
		// thirdLoginSuccess. Any other platform name sends nothing.
		if (platform != null) {
			PlatformDb platDB = platform.getDb();
			String userId = platDB.getUserId();
			String nickName = platDB.getUserName();
			String userPic = platDB.getUserIcon();
			AtyUtils.i("第三方登录", userId);
			if (TextUtils.equals(QQ.NAME, platform.getName())) {
				mPresenter.thirdLogin(2, userId, nickName, userPic);
			} else if (TextUtils.equals(Wechat.NAME, platform.getName())) {
				mPresenter.thirdLogin(1, userId, nickName, userPic);
			}
		}
	}

	@Override
	public void thirdLoginSuccess(int type, String open_id, UserInfo user) {
		// Records which third-party platform was used, before branching on whether a user came
		// back.
		switch (type) {
		case 1:
			SpUtils.putData(mActivity, "is_login_wx", true);
			break;
		case 2:
			SpUtils.putData(mActivity, "is_login_qq", true);
			break;
		}
		// A null user means the third-party account has no linked phone. RegisterActivity1
		// receives the open_id and type and answers under request code 999.
		if (user == null) {// 绑定手机号
			AtyUtils.showShort(mActivity, R.string.third_login_bind_phone, false);
			startActivityForResult(new Intent(mActivity,
					RegisterActivity1.class).putExtra("open_id", open_id)
					.putExtra("type", type), 999);
		} else {// 直接登录
			loginSuccess(user);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After registering, for example, phone and pwd come back and are shown in the fields with
		// the cursor after the phone number. login() then submits them at once.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			phone = data.getStringExtra("phone");
			pwd = data.getStringExtra("pwd");
			et_login_phone.setText(phone);
			et_login_pwd.setText(pwd);
			et_login_phone.setSelection(et_login_phone.getText().length());
			login();
		}
		if (requestCode == 999 && resultCode == Activity.RESULT_OK
				&& data != null) {
			// When the binding screen returns no login user, the same intent is handled as a
			// request-code-1 result, so its phone and pwd extras are used to log in.
			UserInfo user = (UserInfo) data.getSerializableExtra("login");
			if (user == null) {
				onActivityResult(1, resultCode, data);
			} else {
				loginSuccess(user);
			}
		}
	}
}
