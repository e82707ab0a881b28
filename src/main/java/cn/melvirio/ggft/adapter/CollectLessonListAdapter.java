/*
 * Binds collected-lesson rows that sit inside a swipe-to-delete layout. It fills the image,
 * titles, price, duration and sales count, and it sends row taps and delete taps to an optional
 * OnLessonListListener. The listener can be set at any time, because each click reads the field
 * when the click happens.
 */
package cn.melvirio.ggft.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.widget.layout.SwipeMenuDelLayout;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.listener.OnLessonListListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectLessonListAdapter extends BaseQuickAdapter<LessonList, BaseViewHolder> {

	/**
	 * May stay null; clicks then do nothing except close the swipe menu.
	 */
	private OnLessonListListener listener;

	public void setOnLessonListListener(OnLessonListListener listener) {
		this.listener = listener;
	}

	public CollectLessonListAdapter(int layoutResId, List<LessonList> data) {
		super(R.layout.item_collect_lesson_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final LessonList item) {
		// Captured at bind time and passed to the listener with the item.
		final int position = helper.getLayoutPosition();
		final SwipeMenuDelLayout delLayout = helper.getView(R.id.delLayout);
		TextView tv_delete = helper.getView(R.id.tv_delete);
		LinearLayout ll_lesson = helper.getView(R.id.ll_lesson);
		ImageView iv_lesson_image = helper.getView(R.id.iv_lesson_image);
		TextView tv_lesson_title = helper.getView(R.id.tv_lesson_title);
		TextView tv_lesson_sub_title = helper.getView(R.id.tv_lesson_sub_title);
		TextView tv_lesson_price = helper.getView(R.id.tv_lesson_price);
		TextView tv_lesson_time = helper.getView(R.id.tv_lesson_time);
		TextView tv_lesson_sales = helper.getView(R.id.tv_lesson_sales);
		// The sales text is styled on every bind, even for a null item, so all rows look the same
		// whatever the holder showed before.
		tv_lesson_sales.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray));
		tv_lesson_sales.setBackgroundColor(Color.TRANSPARENT);
		// A null item leaves the text and click handlers from the holder's previous binding in
		// place.
		if (item != null) {
			AfApplication.imageLoader.loadImage("http://app.example" + item.Img1, iv_lesson_image);
			tv_lesson_title.setText(item.name);
			tv_lesson_sub_title.setText(item.descInfo);
			tv_lesson_price.setText(item.price);
			// The duration and the sales count go into format strings, with the times and buyNum
			// values filled into their placeholders.
			tv_lesson_time.setText(String.format(mContext.getString(R.string.lesson_minute), item.times));
			tv_lesson_sales.setText(String.format(mContext.getString(R.string.lesson_sales), item.buyNum));
			ll_lesson.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position, item);
					}
				}
			});
			tv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemDelete(position, item);
					}
					// The swipe menu closes after a delete tap whether or not a listener is set.
					delLayout.quickClose();
				}
			});
		}
	}
}
