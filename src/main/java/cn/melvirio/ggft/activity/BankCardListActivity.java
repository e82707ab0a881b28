/*
 * Hosts BankCardListFragment in the fl_fragment container and passes it the "isReturn" flag read
 * from the intent, which defaults to false. initContent and initView do nothing, and the fragment
 * is built and swapped in from initData.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.BankCardListFragment;

/**
 * 银行卡列表
 */
public class BankCardListActivity extends AbsBaseActivity {

    private boolean isReturn;
    private BankCardListFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        isReturn = intent.getBooleanExtra("isReturn", false);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle(getString(R.string.bank_card_list_title)).setTitleBold().create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        fragment = new BankCardListFragment(isReturn);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

}
