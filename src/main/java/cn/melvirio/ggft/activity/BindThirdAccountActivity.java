/*
 * Collects an account holder name and account number for a third-party payment account, whose kind
 * comes from the "type" extra (1, 2 or 3). The type also picks the title. Both fields are checked
 * in turn, then the user id, name, account and type are posted to add the pay account. On success
 * the activity returns RESULT_OK and closes; on failure the error listener gets a binding-failed
 * message.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.net.API;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 绑定第三方账号
 */
public class BindThirdAccountActivity extends AbsBaseActivity {

    private int type;// 1支付宝 2微信 3paypal
    /**
     * String resource for the title, set in initIntent only for types 1 to 3.
     */
    private int titleId;

    private EditText et_account_name, et_account_number;
    private TextView tv_bind_account;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        // A missing extra defaults to 0, which ends the activity.
        if (type == 0) {
            finish();
        }
        switch (type) {
            case 1:
                titleId = R.string.third_account_ali;
                break;
            case 2:
                titleId = R.string.third_account_wx;
                break;
            case 3:
                titleId = R.string.third_account_paypal;
                break;
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle(getString(titleId)).setTitleBold().create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_bind_third_account);
    }

    @Override
    public void initView() {
        et_account_name = (EditText) findViewById(R.id.et_account_name);
        et_account_number = (EditText) findViewById(R.id.et_account_number);
        tv_bind_account = (TextView) findViewById(R.id.tv_bind_account);
        tv_bind_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindAccount();
            }
        });
    }

    @Override
    public void initData() {

    }

    private void bindAccount() {
        // The name is checked before the number, and only the first empty field shows its hint; no
        // request is sent until both are filled.
        if (AtyUtils.isTextEmpty(et_account_name)) {
            AtyUtils.showShort(mActivity, R.string.third_account_name_hint, false);
        } else if (AtyUtils.isTextEmpty(et_account_number)) {
            AtyUtils.showShort(mActivity, R.string.third_account_number_hint, false);
        } else {
            // A loading indicator is shown before the request starts.
            showLoading(getString(R.string.third_account_binding));

            Map<String, String> params = API.getParams("memberId", API.getUserId());
            params.put("name", AtyUtils.getText(et_account_name));
            params.put("account", AtyUtils.getText(et_account_number));
            // The numeric type is sent as its decimal string, for example 2 becomes "2".
            params.put("type", type + "");
            ZmVolley.request(new ZmStringRequest("https://api.example/service/app/hwjMemberAccount/addPayAccount", params, new VolleySuccessListener(this, "绑定三方账号", 3) {
                @Override
                public void onSuccessResponse(String response) {
                    // An empty result intent with RESULT_OK tells the caller through
                    // onActivityResult that an account was added.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }, new VolleyErrorListener(this, "绑定三方账号", getString(R.string.third_account_binding_failed))), REQUEST_TAG);
        }
    }

}
