/*
 * Binds a video lesson cell with a cover image, participant count, title, teacher name, and a
 * price that appears only for paid lessons.
 */
package cn.melvirio.ggft.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.VideoLessonList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VideoLessonGridAdapter extends BaseQuickAdapter<VideoLessonList, BaseViewHolder> {

	public VideoLessonGridAdapter(int layoutResId, List<VideoLessonList> datas) {
		super(layoutResId, datas);
	}

	@Override
	protected void convert(BaseViewHolder helper, VideoLessonList item) {
		ImageView iv_lesson_image = helper.getView(R.id.iv_lesson_image);
		TextView tv_lesson_people = helper.getView(R.id.tv_lesson_people);
		TextView tv_lesson_title = helper.getView(R.id.tv_lesson_title);
		TextView tv_lesson_tch = helper.getView(R.id.tv_lesson_tch);
		TextView tv_lesson_price = helper.getView(R.id.tv_lesson_price);
		// The price is reset and hidden before each bind, so a recycled cell never keeps a price
		// from another lesson.
		tv_lesson_price.setText(null);
		tv_lesson_price.setVisibility(View.GONE);
		if (item != null) {
			AfApplication.imageLoader.loadImage("http://app.example" + item.image, iv_lesson_image);
			tv_lesson_people.setText(item.num);
			tv_lesson_title.setText(item.name);
			tv_lesson_tch.setText(item.teacher_name);
			try {
				// The price is shown only when it parses as an integer above zero. "25" shows 25
				// and "0" stays hidden. "9.9" or null throws NumberFormatException, which is
				// caught and leaves the price hidden.
				if (Integer.parseInt(item.price) > 0) {
					tv_lesson_price.setText(item.price);
					tv_lesson_price.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
