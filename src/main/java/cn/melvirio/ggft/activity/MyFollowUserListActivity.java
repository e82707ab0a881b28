/*
 * Shows the user's follows as three tabs, each a MyFollowUserListFragment, in a ViewPager linked
 * to a TabLayout. initView has to run before initData, because initData uses both views that
 * initView looks up.
 */
package cn.melvirio.ggft.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.MyFollowUserListFragment;
import cn.melvirio.ggft.net.API;

import java.util.ArrayList;
import java.util.List;

public class MyFollowUserListActivity extends AbsBaseActivity {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	List<Fragment> listFragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.my_follow)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_tab_layout);
	}

	@Override
	public void initView() {
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	@Override
	public void initData() {
		List<String> listTitle = new ArrayList<String>();
		listTitle.add(getString(R.string.my_follow_type1));
		listTitle.add(getString(R.string.my_follow_type2));
		listTitle.add(getString(R.string.my_follow_type3));
		listFragment = new ArrayList<Fragment>();
		// The loop count of 3 has to match the three titles above, because both lists go side by
		// side to the adapter and their sizes and order must agree.
		for (int i = 0; i < 3; i++) {
			listFragment.add(new MyFollowUserListFragment(i));
		}
		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
		tabLayout.setupWithViewPager(viewPager);
		// Posted rather than called directly, so the indicator is adjusted only after
		// setupWithViewPager has created the tabs and a layout pass has run.
		tabLayout.post(new Runnable() {
			
			@Override
			public void run() {
				API.setTabLayoutIndicator(tabLayout, 24, 24);
			}
		});
	}

}
