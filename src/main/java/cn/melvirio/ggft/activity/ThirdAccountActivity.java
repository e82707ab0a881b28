/*
 * Shows the bind status of three pay accounts, the wx, ali and paypal entries, and opens
 * BindThirdAccountActivity for one that is not bound. Each account has a type code: 1 for ali, 2
 * for wx and 3 for paypal. That code is used both as the request parameter and as the activity
 * request code. initData fetches all three, and a non-empty list from the server marks that entry
 * with the bound text. When binding returns RESULT_OK, only the type that was bound is fetched
 * again.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.ThirdAccount;
import cn.melvirio.ggft.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ThirdAccountActivity extends AbsBaseActivity implements View.OnClickListener {

    private TextView tv_bind_wx,tv_bind_ali,tv_bind_paypal;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle(getString(R.string.third_account_title)).setTitleBold()
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_third_account);
    }

    @Override
    public void initView() {
        tv_bind_wx = (TextView) findViewById(R.id.tv_bind_wx);
        tv_bind_ali = (TextView) findViewById(R.id.tv_bind_ali);
        tv_bind_paypal = (TextView) findViewById(R.id.tv_bind_paypal);

        tv_bind_wx.setOnClickListener(this);
        tv_bind_ali.setOnClickListener(this);
        tv_bind_paypal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Bound state is read from the view's own text; if it equals the bound string, a toast is
        // shown instead of opening the bind screen.
        String str = AtyUtils.getText((TextView) v);
        if (TextUtils.equals(str, getString(R.string.third_account_binded))) {
            AtyUtils.showShort(mActivity, R.string.third_account_binded, false);
        } else {
            // Only the three bind views have this listener, so type ends as 1, 2 or 3. For
            // example, tapping tv_bind_wx gives 2, which is sent both as the extra and as the
            // request code.
            int type = 0;
            switch (v.getId()) {
                case R.id.tv_bind_wx:
                    type = 2;
                    break;
                case R.id.tv_bind_ali:
                    type = 1;
                    break;
                case R.id.tv_bind_paypal:
                    type = 3;
                    break;
            }
            startActivityForResult(new Intent(mActivity, BindThirdAccountActivity.class).putExtra("type", type), type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is the type passed in onClick, so a successful wx bind refreshes type 2
        // alone; results other than RESULT_OK change nothing.
        if (resultCode == RESULT_OK) {
            getPayAccount(requestCode);
        }
    }

    @Override
    public void initData() {
        getPayAccount(1);
        getPayAccount(2);
        getPayAccount(3);
    }

    /**
     * Fetches the account list for one type; the final type is captured by the listener to choose
     * which view to update.
     */
    private void getPayAccount(final int type) {
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("type", String.valueOf(type));
        ZmStringRequest request = new ZmStringRequest("http://app.example/haowaijiao/app/hwjMemberAccount/list", params,
                new VolleyDatasListener<ThirdAccount>(this, "", ThirdAccount.class) {
                    @Override
                    public void onDatasResponse(List<ThirdAccount> datasList) {
                        // A null or empty list leaves the view text unchanged; nothing here sets
                        // it back to the unbound text.
                        if (datasList != null && datasList.size() > 0) {
                            switch (type) {
                                case 1:
                                    tv_bind_ali.setText(R.string.third_account_binded);
                                    break;
                                case 2:
                                    tv_bind_wx.setText(R.string.third_account_binded);
                                    break;
                                case 3:
                                    tv_bind_paypal.setText(R.string.third_account_binded);
                                    break;
                            }
                        }
                    }
                }, new VolleyErrorListener(this, "三方账户绑定状态"));
        ZmVolley.request(request, REQUEST_TAG);
    }
}
