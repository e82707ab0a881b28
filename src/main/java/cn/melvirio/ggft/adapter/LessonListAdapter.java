/*
 * Binds lesson rows: each row shows a cover image, title, subtitle, gold price, optional minutes
 * and one status label, and forwards taps to the registered OnLessonListListener. The status label
 * has two modes. A non-empty queryType turns it into a state label; otherwise it shows a sales or
 * download count chosen by the constructor's type. Both click handlers read the listener when
 * tapped, so setOnLessonListListener may be called after rows are bound.
 */
package cn.melvirio.ggft.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.listener.OnLessonListListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LessonListAdapter extends BaseQuickAdapter<LessonList, BaseViewHolder> {

	/**
	 * Only read when an item has an empty queryType; a value other than 0 or 1 leaves the label's
	 * text as it was, which on a recycled row is the previous item's text.
	 */
	private int type;// 0: shows sales count, 1: shows download count
	private OnLessonListListener listener;

	public void setOnLessonListListener(OnLessonListListener listener) {
		this.listener = listener;
	}

	public LessonListAdapter(int layoutResId, List<LessonList> data, int type) {
		super(layoutResId, data);
		this.type = type;
	}

	@Override
	protected void convert(BaseViewHolder helper, final LessonList item) {
		// The layout position is captured at bind time, and both click handlers report this
		// captured value rather than looking it up again when tapped.
		final int position = helper.getLayoutPosition();
		LinearLayout ll_lesson = helper.getView(R.id.ll_lesson);
		ImageView iv_lesson_image = helper.getView(R.id.iv_lesson_image);
		TextView tv_lesson_title = helper.getView(R.id.tv_lesson_title);
		TextView tv_lesson_sub_title = helper.getView(R.id.tv_lesson_sub_title);
		TextView tv_lesson_price = helper.getView(R.id.tv_lesson_price);
		TextView tv_lesson_time = helper.getView(R.id.tv_lesson_time);
		TextView tv_lesson_sales = helper.getView(R.id.tv_lesson_sales);
		// The color and background are reset first because the queryType "1" branch changes both,
		// and a recycled row would otherwise keep the white-on-gradient style.
		tv_lesson_sales.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray));
		tv_lesson_sales.setBackgroundColor(Color.TRANSPARENT);
		if (item != null) {
			String cover = item.img1;
			// The cover path comes from img1 and falls back to Img1 when img1 is null or empty;
			// the chosen path is appended to the fixed host prefix.
			if (TextUtils.isEmpty(cover)) {
				cover = item.Img1;
			}
			AfApplication.imageLoader.loadImage("http://api.example" + cover, iv_lesson_image);
			tv_lesson_title.setText(item.name);
			tv_lesson_sub_title.setText(item.descInfo);
			tv_lesson_price.setText(String.format(mContext.getString(R.string.gold), item.price));
			// Without this branch a recycled row would keep the previous lesson's minutes, so a
			// null times value clears the text.
			if (item.times == null) {
				tv_lesson_time.setText(null);
			} else {
				tv_lesson_time.setText(String.format(mContext.getString(R.string.lesson_minute), item.times));
			}
			// A non-empty queryType takes precedence over the count: "0" and "2" show
			// theme-colored state text, "1" shows a filled gradient badge, and any other value
			// sets no text.
			if (!TextUtils.isEmpty(item.queryType)) {
				tv_lesson_sales.setTextColor(ContextCompat.getColor(mContext, R.color.colorTheme));
				if (TextUtils.equals(item.queryType, "0")) {
					tv_lesson_sales.setText(mContext.getString(R.string.lesson_list_state1));
				} else if (TextUtils.equals(item.queryType, "1")) {
					tv_lesson_sales.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
					tv_lesson_sales.setBackgroundResource(R.drawable.shape_gradient_theme_bg_50dp);
					tv_lesson_sales.setText(mContext.getString(R.string.lesson_list_state2s));
				} else if (TextUtils.equals(item.queryType, "2")) {
					tv_lesson_sales.setText(mContext.getString(R.string.lesson_list_state3));
				}
			} else {
				if (type == 0) {
					tv_lesson_sales.setText(String.format(mContext.getString(R.string.lesson_sales), item.buyNum));
				} else if (type == 1) {
					tv_lesson_sales.setText(String.format(mContext.getString(R.string.lesson_details_download), item.downNum));
				}
			}
			ll_lesson.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position, item);
					}
				}
			});
			// The status label has its own handler. When queryType is "1" it reports an evaluation
			// (onItemEvaluate); for every other row it behaves like a normal row tap.
			tv_lesson_sales.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						if (TextUtils.equals(item.queryType, "1")) {
							// 评价
							listener.onItemEvaluate(position, item);
						} else {
							listener.onItemClick(position, item);
						}
					}
				}
			});
		}
	}

}
