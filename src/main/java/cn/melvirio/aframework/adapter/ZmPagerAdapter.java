/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with the page
 * count taken from the fragment list and optional titles read at the same positions.
 */
package cn.melvirio.aframework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, with optional page titles (used by TabLayout.setupWithViewPager).
 */
public class ZmPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;
	private final List<String> titles;

	public ZmPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		// Without titles, getPageTitle returns null for every page.
		this(fm, fragments, null);
	}

	public ZmPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// When titles are given they need an entry for every fragment position, or get throws for
		// the missing ones.
		return titles == null ? null : titles.get(position);
	}
}
