/*
 * Opens WebViewActivity with extra type 16 and finishes at once, so this screen never shows a
 * layout of its own.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.ggft.base.AbsBaseActivity;

public class ServiceCenterActivity extends AbsBaseActivity {

    @Override
    public void initContent(Bundle savedInstanceState) {
        startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 16));
        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
