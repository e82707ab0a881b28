// Stand-in for com.youth.banner.view.BannerViewPager (the "banner" view library, not served by the registry): the
// ViewPager a Banner shows its pages in (found by callers through the id bannerViewPager).
package com.youth.banner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BannerViewPager extends ViewPager {

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
