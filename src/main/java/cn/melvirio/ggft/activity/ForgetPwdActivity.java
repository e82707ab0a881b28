/*
 * Resets a forgotten password through RegisterPresenter, reusing the registration view ids. The
 * user first asks for a verify code for a phone number, which records the phone and starts a
 * countdown on the code button. The presenter then calls setVerifyCode. Submitting checks, in
 * order: a code was received, the phone is filled and unchanged since the request, a code was
 * typed, and both passwords are filled and equal. Only then does it call findPwd. Success hands
 * phone and password back to the caller as RESULT_OK extras.
 */
package cn.melvirio.ggft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.presenter.RegisterPresenter;
import cn.melvirio.ggft.view.RegisterView;

public class ForgetPwdActivity extends AbsBaseActivity<RegisterPresenter>
		implements RegisterView, View.OnClickListener {

	private EditText et_register_phone;

	private EditText et_register_code;

	private TextView tv_register_code;

	private EditText et_register_pwd1;

	private CheckBox cb_register_pwd1;

	private RelativeLayout rl_register_pwd2;

	private EditText et_register_pwd2;

	private CheckBox cb_register_pwd2;

	private TextView tv_register_ok;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle(getString(R.string.forget_pwd_title)).setTitleBold()
				.setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_forget_pwd);
	}

	@Override
	public void initView() {
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		tv_register_code = (TextView) findViewById(R.id.tv_register_code);

		et_register_pwd1 = (EditText) findViewById(R.id.et_register_pwd1);
		cb_register_pwd1 = (CheckBox) findViewById(R.id.cb_register_pwd1);
		rl_register_pwd2 = (RelativeLayout) findViewById(R.id.rl_register_pwd2);
		et_register_pwd2 = (EditText) findViewById(R.id.et_register_pwd2);
		cb_register_pwd2 = (CheckBox) findViewById(R.id.cb_register_pwd2);
		tv_register_ok = (TextView) findViewById(R.id.tv_register_ok);

		cb_register_pwd1
				.setOnCheckedChangeListener(new EditOnCheckedChangeListener(
						et_register_pwd1));
		cb_register_pwd2
				.setOnCheckedChangeListener(new EditOnCheckedChangeListener(
						et_register_pwd2));

		tv_register_code.setOnClickListener(this);
		tv_register_ok.setOnClickListener(this);
	}

	@Override
	public RegisterPresenter initPresenter() {
		return new RegisterPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_code:
			if (AtyUtils.isTextEmpty(et_register_phone)) {
				AtyUtils.showShort(mActivity, R.string.register_hint_username,
						false);
			} else {
				// The phone is captured at request time. If the user requests a code for one
				// number and then retypes the field, forgetPwd shows change_phone_get_code_twice
				// instead of submitting.
				phone = AtyUtils.getText(et_register_phone);
				countDown(tv_register_code,
						getString(R.string.register_get_code),
						getString(R.string.register_return_code));
				mPresenter.getVerifyCode(2, phone);
			}
			break;

		case R.id.tv_register_ok:
			forgetPwd();
			break;
		}
	}

	/**
	 * Stays null until setVerifyCode runs, so forgetPwd blocks submission until the presenter has
	 * reported a code.
	 */
	private String code;

	@Override
	public void setVerifyCode(String code) {
		// Only stored. forgetPwd checks that it is non-empty, and findPwd receives the code typed
		// into et_register_code.
		this.code = code;
	}

	/**
	 * phone comes from the last code request; pwd is set just before findPwd.
	 */
	private String phone, pwd;

	/**
	 * Checks stop at the first failure and each shows its own toast, so only one message appears
	 * per tap.
	 */
	private void forgetPwd() {
		if (TextUtils.isEmpty(code)) {
			AtyUtils.showShort(mActivity, R.string.get_code_first, false);
		} else if (AtyUtils.isTextEmpty(et_register_phone)) {
			AtyUtils.showShort(mActivity, R.string.register_hint_username,
					false);
		} else if (!TextUtils.equals(phone,
				AtyUtils.getText(et_register_phone))) {
			AtyUtils.showShort(mActivity,
					R.string.change_phone_get_code_twice, false);
		} else if (AtyUtils.isTextEmpty(et_register_code)) {
			AtyUtils.showShort(mActivity, R.string.register_hint_code, false);
		} else if (AtyUtils.isTextEmpty(et_register_pwd1)) {
			AtyUtils.showShort(mActivity, R.string.forget_pwd_hint_password,
					false);
		} else if (AtyUtils.isTextEmpty(et_register_pwd2)) {
			AtyUtils.showShort(mActivity, R.string.forget_pwd_hint_password2,
					false);
		} else if (!AtyUtils.isSameText(et_register_pwd1, et_register_pwd2)) {
			AtyUtils.showShort(mActivity, R.string.input_password_error, false);
		} else {
			pwd = AtyUtils.getText(et_register_pwd1);
			// The stored phone is passed; the earlier check has already proven it equal to the
			// field's text.
			mPresenter.findPwd(phone, pwd, AtyUtils.getText(et_register_code));
		}
	}

	/**
	 * Shared by registration and reset. The caller reads the "phone" and "pwd" extras from the
	 * result Intent.
	 */
	@Override
	public void registerSuccess(String phone, String pwd) {
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		intent.putExtra("pwd", pwd);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void findPwdSuccess(String phone, String pwd) {
		// Reset success reuses the registration result, so the caller handles both the same way.
		registerSuccess(phone, pwd);
	}

}
