/*
 * Shows two tabs of courseware lists under a title bar whose menu button opens the screen for
 * adding courseware. initData builds one MyCoursewareFragment per tab title, passes both lists to
 * ZmPagerAdapter, binds the TabLayout to the pager and then adjusts the tab indicator. initView
 * must run first so the two view fields are set.
 */
package cn.melvirio.ggft.tch.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.ui.first.activity.AddLessonWareActivity;
import cn.melvirio.ggft.tch.ui.fourth.fragment.MyCoursewareFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCoursewareActivity extends AbsBaseActivity {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Filled in initData in the same order as the titles, so index i of this list belongs to tab
	 * i.
	 */
	List<Fragment> listFragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.my_courseware_title))
				.setTitleBold()
				.setMenuImage(R.drawable.ic_add)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						// Started with no request code, so nothing is returned to this screen.
						startActivity(new Intent(mActivity, AddLessonWareActivity.class));
					}
				})
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_tab_layout);
	}

	@Override
	public void initView() {
		tabLayout = (TabLayout)findViewById(R.id.tabLayout);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
	}

	@Override
	public void initData() {
		List<String> listTitle = new ArrayList<>();
		listTitle.add(getString(R.string.my_courseware_left));
		listTitle.add(getString(R.string.my_courseware_right));
		listFragment = new ArrayList<>();
		for (int i = 0; i < listTitle.size(); i++) {
			// Both tabs use the same fragment class; only the index differs, 0 for the left title
			// and 1 for the right.
			listFragment.add(new MyCoursewareFragment(i));
		}
		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
		// Tabs are created from the adapter's titles, so the title list and the fragment list must
		// stay the same length.
		tabLayout.setupWithViewPager(viewPager);
		// Posted to the tab layout's queue so the indicator is adjusted after the tabs just
		// created by setupWithViewPager are in the view hierarchy.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				API.setTabLayoutIndicator(tabLayout, 48, 48);
			}
		});
	}

}
