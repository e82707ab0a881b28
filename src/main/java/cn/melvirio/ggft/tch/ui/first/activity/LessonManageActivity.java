/*
 * Shows two tabs, each holding a LessonManageFragment, inside a ViewPager that is linked to a
 * TabLayout. The title-bar add button uses the same status check as the lesson chooser. Unlike the
 * chooser, it starts AddLessonActivity without asking for a result, so the lists are not refreshed
 * from here.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.ui.first.fragment.LessonManageFragment;

import java.util.ArrayList;
import java.util.List;

public class LessonManageActivity extends AbsBaseActivity {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Filled in initData in the same order as the tab titles, so the fragment at index i belongs
	 * to tab i.
	 */
	List<Fragment> listFragment;

	private int noTiltle = 0;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.lesson_manage_title)).setTitleBold().setMenuImage(R.drawable.ic_add)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						if (HwjSysTeacherApply == 1 || LanguagePartnerApply == 1) {
							startActivity(new Intent(mActivity, AddLessonActivity.class));
						} else {
							new DefaultHintDialog(mActivity).showHintDialog2(getString(R.string.can_not_add_lesson),
									new ConfirmHintDialogListener() {
										@Override
										public void clickConfirmButton() {
											startActivity(new Intent(mActivity, CertificationCenterActivity.class));
										}
									});
						}
					}
				}).create();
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
		List<String> listTitle = new ArrayList<>();
		listTitle.add(getString(R.string.lesson_manage_left));
		listTitle.add(getString(R.string.lesson_manage_right));
		listFragment = new ArrayList<>();
		// The loop index is passed to each fragment: tab 0 gets LessonManageFragment(0) and tab 1
		// gets LessonManageFragment(1). The fragment count follows the number of titles.
		for (int i = 0; i < listTitle.size(); i++) {
			listFragment.add(new LessonManageFragment(i));
		}
		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
		// setupWithViewPager builds its tabs from the pager's adapter, so the adapter must be set
		// first.
		tabLayout.setupWithViewPager(viewPager);
		// Posting delays the indicator change until the TabLayout has been attached and laid out.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				API.setTabLayoutIndicator(tabLayout, 48, 48);
			}
		});
	}
}
