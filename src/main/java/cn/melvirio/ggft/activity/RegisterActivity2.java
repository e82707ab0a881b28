/*
 * Final step of third-party registration: sets a login password for the external account and phone
 * passed from RegisterActivity1 under "type", "open_id" and "phone". A zero type closes the
 * screen. setLoginPwd checks that the first password is present and hands both fields to
 * BindPwdPresenter. On success the phone and password go back as RESULT_OK, which
 * RegisterActivity1 forwards to its own caller under request 999.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.presenter.BindPwdPresenter;
import cn.melvirio.ggft.view.BindPwdView;

/**
 * 第三方登录注册第二步
 */
public class RegisterActivity2 extends AbsBaseActivity<BindPwdPresenter> implements BindPwdView {

	private EditText et_register_pwd1;
	private CheckBox cb_register_pwd1;
	private EditText et_register_pwd2;
	private CheckBox cb_register_pwd2;
	private TextView tv_register_ok;

	private int type;
	private String open_id, phone;
	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		// A missing or zero type closes the screen, though the remaining extras are still read.
		if(type == 0){
			finish();
		}
		open_id = intent.getStringExtra("open_id");
		phone = intent.getStringExtra("phone");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle(getString(R.string.bind_pwd_title))
				.setTitleBold()
				.setBackImage(R.drawable.back_black)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_register2);
	}

	@Override
	public void initView() {
		et_register_pwd1 = (EditText) findViewById(R.id.et_register_pwd1);
		cb_register_pwd1 = (CheckBox) findViewById(R.id.cb_register_pwd1);
		et_register_pwd2 = (EditText) findViewById(R.id.et_register_pwd2);
		cb_register_pwd2 = (CheckBox) findViewById(R.id.cb_register_pwd2);
		tv_register_ok = (TextView) findViewById(R.id.tv_register_ok);
	}

	@Override
	public void initData() {
		// Only the first password field gets a visibility toggle.
		cb_register_pwd1.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_register_pwd1));
		tv_register_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setLoginPwd();
			}
		});
	}

	@Override
	public BindPwdPresenter initPresenter() {
		return new BindPwdPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	private String pwd;
	private void setLoginPwd() {
		if (AtyUtils.isTextEmpty(et_register_pwd1)) {
			AtyUtils.showShort(mActivity, R.string.register_hint_password, false);
		} else {
			pwd = AtyUtils.getText(et_register_pwd1);
			// The second field is passed as typed; any comparison with the first is left to the
			// presenter.
			mPresenter.bindPwd(type, open_id, phone, pwd, AtyUtils.getText(et_register_pwd2));
		}
	}

	@Override
	public void bindPwdSuccess(String phone, String pwd) {
		// The extras match the ones RegisterActivity returns, so the caller can read either result
		// the same way.
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		intent.putExtra("pwd", pwd);
		setResult(RESULT_OK, intent);
		finish();
	}
}
