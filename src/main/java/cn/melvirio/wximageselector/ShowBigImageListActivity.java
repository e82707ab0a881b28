/*
 * Pages through a list of image paths or urls, full screen, with a position label. The list comes
 * from the "images" extra, or is empty when that extra is absent. The pager builds one ImageView
 * per page through the app's image loader. A tap on any page, like a tap on the back icon, closes
 * the screen.
 */
package cn.melvirio.wximageselector;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.melvirio.aframework.app.AfApplication;

/**
 * Shows a list of images (urls or file paths, extra "images") one page at a time, starting at
 * extra "page". A tap on an image or on the back icon closes it.
 */
public class ShowBigImageListActivity extends AppCompatActivity implements View.OnClickListener {

	private ViewPager vp_image;
	private TextView tv_image_page;
	private ArrayList<String> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image_list);
		images = getIntent().getStringArrayListExtra("images");
		if (images == null) {
			images = new ArrayList<String>();
		}
		int page = getIntent().getIntExtra("page", 0);

		vp_image = (ViewPager) findViewById(R.id.vp_image);
		tv_image_page = (TextView) findViewById(R.id.tv_image_page);
		findViewById(R.id.iv_back).setOnClickListener(this);

		vp_image.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page's own view as its key, so a plain identity
				// check pairs them.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(container.getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setOnClickListener(ShowBigImageListActivity.this);
				AfApplication.imageLoader.loadImage(images.get(position), iv);
				// Each page fills the pager; destroyItem removes it again once it leaves the range
				// the pager keeps.
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// Jumps to the starting page without a scroll animation.
		vp_image.setCurrentItem(page, false);
		// Sets the label for the starting page here, since staying on page 0 reports no page
		// change to the listener.
		showPage(vp_image.getCurrentItem());
	}

	private void showPage(int position) {
		// Positions are zero-based, so the third of five pages reads 3/5.
		tv_image_page.setText((position + 1) + "/" + images.size());
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
