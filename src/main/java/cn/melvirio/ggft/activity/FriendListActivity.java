/*
 * Hosts FriendListFragment, adding it in initData. The titlebar's save menu calls the fragment's
 * addMemberToGroup.
 */
package cn.melvirio.ggft.activity;

import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.FriendListFragment;

public class FriendListActivity extends AbsBaseActivity {

	private FriendListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.friend_list_title))
				.setTitleBold().setMenuText(getString(R.string.save))
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// The guard covers a menu tap that comes before initData has created the
						// fragment.
						if (fragment != null) {
							fragment.addMemberToGroup();
						}
					}
				}).create();
	}

	/**
	 * No layout is set here, so the replace in initData needs a view with id fl_fragment to
	 * already be in the window.
	 */
	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		fragment = new FriendListFragment();
		// replace swaps out any fragment already in fl_fragment, so calling initData again leaves
		// only one fragment.
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();
	}
}
