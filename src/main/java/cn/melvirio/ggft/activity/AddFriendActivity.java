/*
 * Screen with a titled back bar that shows a RecommendUserListFragment, placed into the
 * fl_fragment container when initData runs.
 */
package cn.melvirio.ggft.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.RecommendUserListFragment;

public class AddFriendActivity extends AbsBaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle(getString(R.string.add_friend_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {

	}

	private RecommendUserListFragment fragment;

	@Override
	public void initData() {
		fragment = new RecommendUserListFragment();
		// replace swaps out any fragment already in fl_fragment, so the new
		// RecommendUserListFragment is the only one shown there.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
