/*
 * Hosts a single MyVideoFragment under a title bar with a back button and the video title.
 * initData creates a new fragment and puts it in the fl_fragment container in place of whatever is
 * there.
 */
package cn.melvirio.ggft.tch.ui.fourth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.ui.fourth.fragment.MyVideoFragment;

public class MyVideoActivity extends AbsBaseActivity<BasePresenter> {

	private MyVideoFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.My_video))
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		fragment = new MyVideoFragment();
		// commit() schedules the transaction instead of running it at once, so the fragment is
		// attached shortly after initData returns.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
