/*
 * Phone-number registration: the user requests an SMS code, which starts a 60-step countdown on
 * the button and asks RegisterPresenter for a code of kind 1. The presenter reports back through
 * setVerifyCode, and register() submits only after that value has arrived and the phone number
 * still matches the one the code was requested for. On success the phone and password are returned
 * to the caller as the activity result. findPwdSuccess takes the same path as registerSuccess.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.presenter.RegisterPresenter;
import cn.melvirio.ggft.view.RegisterView;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends AbsBaseActivity<RegisterPresenter> implements RegisterView, View.OnClickListener {

	private EditText et_register_phone;
	private EditText et_register_code;
	private TextView tv_register_code;
	private EditText et_register_pwd1;
	private CheckBox cb_register_pwd1;
	private RelativeLayout rl_register_pwd2;
	private EditText et_register_pwd2;
	private CheckBox cb_register_pwd2;
	private TextView tv_register_ok;
	private TextView tv_register_agreement;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_register);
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
		tv_register_agreement = (TextView) findViewById(R.id.tv_register_agreement);

		// The checkbox toggles visibility of the first password field through
		// EditOnCheckedChangeListener; the second password checkbox is not wired here.
		cb_register_pwd1.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_register_pwd1));
		tv_register_code.setOnClickListener(this);
		tv_register_ok.setOnClickListener(this);
		tv_register_agreement.setOnClickListener(this);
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
		case R.id.tv_register_code:// 获取验证码
			if (AtyUtils.isTextEmpty(et_register_phone)) {
				AtyUtils.showShort(mActivity, R.string.register_hint_username, false);
			} else {
				// The phone is captured at request time so register() can detect a later edit of
				// the number.
				phone = AtyUtils.getText(et_register_phone);
				// The countdown starts before the request is sent, so the button is disabled even
				// if the request later fails.
				countDown(tv_register_code, getString(R.string.register_get_code), getString(R.string.register_return_code));
				mPresenter.getVerifyCode(1, phone);
			}
			break;
		case R.id.tv_register_ok:// 注册
			register();
			break;
		case R.id.tv_register_agreement:// 注册协议
			startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
			break;
		}
	}

	@Override
	protected void countDown(final TextView textView, final String normal, final String format) {
		// The countdown only starts while the button shows its normal text, so tapping during a
		// running countdown does not start a second timer.
		if (textView != null && normal != null && format != null && normal.equals(textView.getText().toString().trim())) {
			// time is shared state, written here and decremented from the UI-thread runnable.
			time = 60;
			final java.util.Timer timer = new java.util.Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// The TimerTask runs on the timer's own thread, so view changes are posted to
					// the UI thread.
					textView.post(new Runnable() {
						@Override
						public void run() {
							// Each tick shows the current value and then decrements it: ticks 1 to
							// 60 show 60 down to 1, and tick 61 sees 0, restores the normal text
							// and colour and cancels the timer, about 61 seconds in all.
							if (time <= 0) {
								textView.setEnabled(true);
								textView.setText(normal);
								textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
								timer.cancel();
							} else {
								textView.setEnabled(false);
								textView.setText(String.format(format, Integer.toString(time--)));
								textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextHint));
							}
						}
					});
				}
			};
			// First tick after one second, then once per second.
			timer.schedule(task, 1000, 1000);
		}
	}

	/**
	 * Set only by the presenter through setVerifyCode; register() treats an empty value as "no
	 * code requested yet".
	 */
	private String code;

	@Override
	public void setVerifyCode(String verifyCode) {
		code = verifyCode;
	}

	private String phone, pwd;

	private void register() {
		// Checks run in this order and stop at the first failure, each showing a short toast: code
		// received, phone entered, phone unchanged since the code request, code entered, first
		// password entered.
		if (TextUtils.isEmpty(code)) {
			AtyUtils.showShort(mActivity, R.string.get_code_first, false);
		} else if (AtyUtils.isTextEmpty(et_register_phone)) {
			AtyUtils.showShort(mActivity, R.string.register_hint_username, false);
		} else if (!TextUtils.equals(phone, AtyUtils.getText(et_register_phone))) {
			AtyUtils.showShort(mActivity, R.string.change_phone_get_code_twice, false);
		} else if (AtyUtils.isTextEmpty(et_register_code)) {
			AtyUtils.showShort(mActivity, R.string.register_hint_code, false);
		} else if (AtyUtils.isTextEmpty(et_register_pwd1)) {
			AtyUtils.showShort(mActivity, R.string.register_hint_password, false);
		} else {
			pwd = AtyUtils.getText(et_register_pwd1);
			// Both password fields and the typed code go to the presenter unchecked against each
			// other here; the second password may be empty.
			mPresenter.register(phone, pwd, AtyUtils.getText(et_register_pwd2), AtyUtils.getText(et_register_code));
		}
	}

	@Override
	public void registerSuccess(String phone, String pwd) {
		// The caller reads the "phone" and "pwd" extras from this RESULT_OK Intent.
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		intent.putExtra("pwd", pwd);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void findPwdSuccess(String phone, String pwd) {
		// A password-reset success is handled exactly like a registration success.
		registerSuccess(phone, pwd);
	}
}
