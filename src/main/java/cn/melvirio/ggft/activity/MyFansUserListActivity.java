/*
 * Hosts one MyFansUserListFragment under a titlebar with a back image and the bold my-fans title;
 * the fragment does all of the list work.
 */
package cn.melvirio.ggft.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.MyFansUserListFragment;

public class MyFansUserListActivity extends AbsBaseActivity {

	private MyFansUserListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.my_fans)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		fragment = new MyFansUserListFragment();
		// initContent sets no layout of its own, so this replace depends on a view with id
		// fl_fragment already being in the activity.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

}
