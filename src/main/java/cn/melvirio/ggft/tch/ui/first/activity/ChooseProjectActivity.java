/*
 * Shows a bold title with a back image and places a new ChooseProjectFragment in the fl_fragment
 * container. The activity sets no layout of its own and keeps no reference to the fragment.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.ui.first.fragment.ChooseProjectFragment;

public class ChooseProjectActivity extends AbsBaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.choose_courseware_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// The fragment is kept only as a local variable, so this activity never refreshes it
		// later.
		ChooseProjectFragment frgment = new ChooseProjectFragment();
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, frgment).commit();
	}
}
