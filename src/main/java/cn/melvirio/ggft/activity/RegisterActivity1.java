/*
 * Second step of third-party login: binds a phone number to an external account given by "type"
 * and "open_id". A missing or zero type closes the screen. After the SMS code has been requested
 * for an unchanged phone number, BindPhonePresenter binds the phone. If it returns no user,
 * RegisterActivity2 is started under request 999 to set a login password. Otherwise the user is
 * fed straight into onActivityResult, so both paths end with the same forwarding of a result to
 * the caller.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.presenter.BindPhonePresenter;
import cn.melvirio.ggft.view.BindPhoneView;

public class RegisterActivity1 extends AbsBaseActivity<BindPhonePresenter> implements BindPhoneView, View.OnClickListener {

	private EditText et_register_phone;
	private EditText et_register_code;
	private TextView tv_register_code;
	private TextView tv_register_ok;

	private int type;
	private String open_id;
	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		if(type == 0){
			// finish() only schedules closing; the rest of initIntent still runs.
			finish();
		}
		open_id = intent.getStringExtra("open_id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle(getString(R.string.bind_phone_title))
				.setTitleBold()
				.setBackImage(R.drawable.back_black)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_register1);
	}

	@Override
	public void initView() {
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		tv_register_code = (TextView) findViewById(R.id.tv_register_code);
		tv_register_ok = (TextView) findViewById(R.id.tv_register_ok);
	}

	@Override
	public BindPhonePresenter initPresenter() {
		return new BindPhonePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// Click listeners are attached in initData, so taps are ignored until the base activity
		// has called it.
		tv_register_code.setOnClickListener(this);
		tv_register_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_code:// 获取验证码
			if (AtyUtils.isTextEmpty(et_register_phone)) {
				AtyUtils.showShort(mActivity, R.string.register_hint_username, false);
			} else {
				phone = AtyUtils.getText(et_register_phone);
				countDown(tv_register_code, getString(R.string.register_get_code), getString(R.string.register_return_code));
				mPresenter.getVerifyCode(1, phone);
			}
			break;
		case R.id.tv_register_ok:// 绑定手机
			bindPhone();
			break;
		}
	}
	
	 private String code;

	@Override
	public void setVerifyCode(String verifyCode) {
		code = verifyCode;
	}
	
	private String phone;

	private void bindPhone() {
		// Same checks and order as registration, minus the password; the first failing check shows
		// a toast and stops.
		if (TextUtils.isEmpty(code)) {
			AtyUtils.showShort(mActivity, R.string.get_code_first, false);
		} else if (AtyUtils.isTextEmpty(et_register_phone)) {
			AtyUtils.showShort(mActivity, R.string.register_hint_username, false);
		} else if (!TextUtils.equals(phone, AtyUtils.getText(et_register_phone))) {
			AtyUtils.showShort(mActivity, R.string.change_phone_get_code_twice, false);
		} else if (AtyUtils.isTextEmpty(et_register_code)) {
			AtyUtils.showShort(mActivity, R.string.register_hint_code, false);
		} else {
			// Only type, open_id and the phone captured when the code was requested are sent.
			mPresenter.bindPhone(type, open_id, phone);
		}
	}

	@Override
	public void bindPhoneSuccess(UserInfo user) {
		// A null user is taken to mean the account still needs a login password.
		if (user == null) {
			AtyUtils.showShort(mActivity, R.string.set_login_password_first, false);
			startActivityForResult(new Intent(mActivity, RegisterActivity2.class).putExtra("phone", phone).putExtra("open_id", open_id).putExtra("type", type), 999);
		} else {
			// Calling onActivityResult directly with request 999 makes the logged-in case reuse
			// the forwarding branch below; the caller receives the user under "login".
			onActivityResult(999, RESULT_OK, new Intent().putExtra("login", user));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reached both from RegisterActivity2 returning and from the direct call above; anything
		// but RESULT_OK with data keeps this screen open.
		if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
			setResult(resultCode, data);
			finish();
		}
	}
}
