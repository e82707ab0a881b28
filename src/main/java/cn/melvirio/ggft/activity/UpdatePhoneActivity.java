/*
 * Changes the account's phone number in two steps tracked by the type field: 0 shows the
 * old-number step and 1 the new-number step. Code requests and the final update go through
 * UpdatePhonePresenter, which reports back through setVerifyCode and updatePhoneSuccess. The
 * button's checks for each step need a code to have arrived for that step. On success the new
 * number goes back to the caller under "phone" with RESULT_OK.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.presenter.UpdatePhonePresenter;
import cn.melvirio.ggft.view.UpdatePhoneView;

public class UpdatePhoneActivity extends AbsBaseActivity<UpdatePhonePresenter> implements
        UpdatePhoneView, View.OnClickListener {

    /**
     * Current step: 0 until step one passes, then 1; nothing sets it back to 0.
     */
    private int type;
    private String phone_old;
    private String phone_new;
    /**
     * Codes delivered by the presenter; they are only tested for emptiness and are never compared
     * with what the user types.
     */
    private String code_old;
    private String code_new;

    @Override
    public void initIntent(Intent intent) {
        phone_old = intent.getStringExtra("phone");
        // Without the current number there is nothing to verify, so the activity finishes.
        if (TextUtils.isEmpty(phone_old)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(getString(R.string.update_phone_title))
                .setTitleBold()
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_phone);
    }

    private TextView tv_step1;
    private TextView tv_step2;
    private LinearLayout ll_step1;
    private TextView tv_phone_old;
    private TextView tv_code_old;
    private EditText et_code_old;
    private LinearLayout ll_step2;
    private EditText et_phone_new;
    private TextView tv_code_new;
    private EditText et_code_new;
    private TextView tv_update_phone;

    @Override
    public void initView() {
        tv_step1 = (TextView) findViewById(R.id.tv_step1);
        tv_step2 = (TextView) findViewById(R.id.tv_step2);
        ll_step1 = (LinearLayout) findViewById(R.id.ll_step1);
        tv_phone_old = (TextView) findViewById(R.id.tv_phone_old);
        tv_code_old = (TextView) findViewById(R.id.tv_code_old);
        et_code_old = (EditText) findViewById(R.id.et_code_old);
        ll_step2 = (LinearLayout) findViewById(R.id.ll_step2);
        et_phone_new = (EditText) findViewById(R.id.et_phone_new);
        tv_code_new = (TextView) findViewById(R.id.tv_code_new);
        et_code_new = (EditText) findViewById(R.id.et_code_new);
        tv_update_phone = (TextView) findViewById(R.id.tv_update_phone);

        tv_code_old.setOnClickListener(this);
        tv_code_new.setOnClickListener(this);
        tv_update_phone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_phone_old.setText(AtyUtils.formatMobile(phone_old));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code_old:
                // The countdown on the button starts before the request is made; the old number is
                // requested with argument 2 and the new one with 1.
                countDown(tv_code_old, getString(R.string.register_get_code), getString(R.string.register_return_code));
                mPresenter.getVerifyCode(2, phone_old);
                break;
            case R.id.tv_code_new:
                if (AtyUtils.isTextEmpty(et_phone_new)) {
                    AtyUtils.showShort(mActivity, R.string.register_hint_username, false);
                } else {
                    countDown(tv_code_new, getString(R.string.register_get_code), getString(R.string.register_return_code));
                    // The number is captured when its code is requested, so the final step can
                    // tell whether the field was edited afterwards.
                    phone_new = AtyUtils.getText(et_phone_new);
                    mPresenter.getVerifyCode(1, phone_new);
                }
                break;
            case R.id.tv_update_phone:
                if (type == 0) {// 第一步输入原手机号的验证码
                    if (TextUtils.isEmpty(code_old)) {
                        AtyUtils.showShort(mActivity, R.string.get_code_first, false);
                    } else if (AtyUtils.isTextEmpty(et_code_old)) {
                        AtyUtils.showShort(mActivity, R.string.register_hint_code, false);
                    } else {
                        // Step one advances on the checks above alone; the typed old code is not
                        // sent anywhere by this class. Recoloring the step labels, swapping the
                        // panels and changing the button text moves the screen to step two.
                        tv_step1.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));
                        tv_step2.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
                        ll_step1.setVisibility(View.GONE);
                        ll_step2.setVisibility(View.VISIBLE);
                        tv_update_phone.setText(R.string.update_phone_button);
                        type = 1;
                    }
                } else if (type == 1) {// 第二步输入新手机号的验证码
                    if (TextUtils.isEmpty(code_new)) {
                        AtyUtils.showShort(mActivity, R.string.get_code_first, false);
                    } else if (AtyUtils.isTextEmpty(et_phone_new)) {
                        AtyUtils.showShort(mActivity, R.string.register_hint_username, false);
                    } else if (!TextUtils.equals(phone_new, AtyUtils.getText(et_phone_new))) {
                        AtyUtils.showShort(mActivity, R.string.change_phone_get_code_twice, false);
                    } else if (AtyUtils.isTextEmpty(et_code_new)) {
                        AtyUtils.showShort(mActivity, R.string.register_hint_code, false);
                    } else {
                        // Only the new number and its typed code are sent; completion comes back
                        // through updatePhoneSuccess.
                        mPresenter.updatePhone(phone_new, AtyUtils.getText(et_code_new));
                    }
                }
                break;
        }
    }

    @Override
    public UpdatePhonePresenter initPresenter() {
        return new UpdatePhonePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void setVerifyCode(String verifyCode) {
        // The code is filed under the step shown when it arrives, not under the button that
        // requested it.
        if (type == 0) {
            code_old = verifyCode;
        } else if (type == 1) {
            code_new = verifyCode;
        }
    }

    @Override
    public void updatePhoneSuccess(String phone) {
        setResult(RESULT_OK, new Intent().putExtra("phone", phone));
        finish();
    }
}
