// Stand-in for com.youth.banner.Banner (the "banner" view library, not served by the registry): a RelativeLayout
// holding a BannerViewPager (id bannerViewPager) with one page per image, each page made and filled by the caller's
// ImageLoaderInterface, a tap on a page reported with its position, and a row of dots (LinearLayout, id
// circleIndicator) marking the page shown. The ids are declared in res/values/ids_uistubs.xml.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {

	private final BannerViewPager viewPager;
	private final LinearLayout indicator;
	private List<?> images = new ArrayList<>();
	private ImageLoaderInterface imageLoader;
	private OnBannerListener listener;

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new BannerViewPager(context);
		viewPager.setId(idOf("bannerViewPager"));
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setId(idOf("circleIndicator"));
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		indicator.setGravity(android.view.Gravity.CENTER);
		int pad = dp(8);
		indicator.setPadding(pad, pad, pad, pad);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(indicator, params);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	private int idOf(String name) {
		int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
		return id != 0 ? id : View.generateViewId();
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	/** The items to show, one page each; handed one by one to the image loader. */
	public Banner setImages(List<?> images) {
		this.images = images == null ? new ArrayList<>() : images;
		return this;
	}

	public Banner setImageLoader(ImageLoaderInterface imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	/** Builds the pages and dots from what was set and shows the first page. */
	@SuppressWarnings("unchecked")
	public Banner start() {
		final List<View> pages = new ArrayList<>();
		for (int i = 0; i < images.size(); i++) {
			View page = imageLoader.createImageView(getContext());
			imageLoader.displayImage(getContext(), images.get(i), page);
			final int position = i;
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnBannerClick(position);
					}
				}
			});
			pages.add(page);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				if (page.getParent() instanceof ViewGroup) {
					((ViewGroup) page.getParent()).removeView(page);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicator.removeAllViews();
		int size = dp(6);
		for (int i = 0; i < pages.size(); i++) {
			View dot = new View(getContext());
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			dot.setBackground(circle);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			indicator.addView(dot, params);
		}
		indicator.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
		viewPager.setCurrentItem(0, false);
		markDot(0);
		return this;
	}

	private void markDot(int selected) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable circle = (GradientDrawable) indicator.getChildAt(i).getBackground();
			circle.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}
}
