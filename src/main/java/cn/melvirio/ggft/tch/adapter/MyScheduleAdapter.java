/*
 * Renders lesson appointments in a BaseQuickAdapter list: each MySchedule row shows the course
 * image, name, description, price, duration, a status text, the appointment time and the user's
 * stored nickname. When built with isShowYear, a year header appears on the first row of every run
 * of rows sharing the same getDateYear value. Tapping the row opens LessonDetailsActivity with the
 * course id, and rows whose queryType is "1" also show a link that opens AddEvaluateActivity with
 * the appointment id.
 */
package cn.melvirio.ggft.tch.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.ggft.activity.AddEvaluateActivity;
import cn.melvirio.ggft.activity.LessonDetailsActivity;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.bean.MySchedule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyScheduleAdapter extends BaseQuickAdapter<MySchedule, BaseViewHolder> {
	/**
	 * Set once in the constructor; when true, convert adds year headers between groups.
	 */
	private boolean isShowYear;
	public MyScheduleAdapter(int layoutResId, List<MySchedule> data,boolean isShowYear) {
		super(R.layout.item_myclass, data);
		this.isShowYear=isShowYear;
	}

	@Override
	protected void convert(BaseViewHolder helper, final MySchedule item) {
		LinearLayout ll_lesson = helper.getView(R.id.ll_lesson);
		ImageView iv_lesson_image = helper.getView(R.id.iv_lesson_image);
		TextView tv_lesson_title = helper.getView(R.id.tv_lesson_title);
		TextView tv_lesson_sub_title = helper.getView(R.id.tv_lesson_sub_title);
		TextView tv_lesson_price = helper.getView(R.id.tv_lesson_price);
		TextView tv_lesson_time = helper.getView(R.id.tv_lesson_time);
		TextView tv_lesson_sales = helper.getView(R.id.tv_lesson_sales);
		// The status text's colour and background are reset on every bind so that no earlier
		// styling carries over to this row.
		tv_lesson_sales.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray));
		tv_lesson_sales.setBackgroundColor(Color.TRANSPARENT);

		TextView tv_title_time = helper.getView(R.id.tv_title_time);
		TextView tv_teacher_name = helper.getView(R.id.tv_teacher_name);
		TextView tv_mylesson_time = helper.getView(R.id.tv_mylesson_time);

		TextView tv_dianping = helper.getView(R.id.tv_dianping);
		View line = helper.getView(R.id.line);
		View line1 = helper.getView(R.id.line1);
		View line2 = helper.getView(R.id.line2);

		int position = helper.getLayoutPosition();
		// Default state before the year check is divider shown and header hidden; the branch below
		// only switches to header-on, so without this reset a reused row would keep an old header.
		line.setVisibility(View.VISIBLE);
		tv_title_time.setVisibility(View.GONE);

		if (isShowYear){
			tv_title_time.setText(item.getDateYear());
			if (position == 0) {
				line.setVisibility(View.GONE);
				tv_title_time.setVisibility(View.VISIBLE);
			} else if (!TextUtils.equals((item.getDateYear()), mData.get(position - 1).getDateYear())) {
				line.setVisibility(View.GONE);
				tv_title_time.setVisibility(View.VISIBLE);
			}
		}

		// The image path from Img1 is appended to a fixed host prefix before loading.
		AfApplication.imageLoader.loadImage("http://www.server.example" + item.Img1, iv_lesson_image);
		tv_lesson_title.setText(item.name);
		tv_lesson_sub_title.setText(item.descInfo);
		tv_lesson_price.setText(item.price);
		tv_lesson_time.setText(String.format(mContext.getString(R.string.lesson_minute), item.times));
		// Only queryType "0" gets my_lesson_un; any other value, including null, gets
		// my_lesson_over.
		if (TextUtils.equals(item.queryType,"0")){
			tv_lesson_sales.setText(R.string.my_lesson_un);
		}else{
			tv_lesson_sales.setText(R.string.my_lesson_over);
		}
		// Read from shared preferences under user_nick_name with an empty-string default, so every
		// row shows the same name.
		tv_teacher_name.setText((String) SpUtils.getData(mContext,"user_nick_name",""));
		tv_mylesson_time.setText(item.getDateTime());
		// These three lines share one test: for queryType "1" the review link and line2 show and
		// line1 hides, and any other value gives the reverse.
		tv_dianping.setVisibility(TextUtils.equals(item.queryType, "1") ? View.VISIBLE : View.GONE);
		line1.setVisibility(TextUtils.equals(item.queryType, "1") ? View.GONE : View.VISIBLE);
		line2.setVisibility(TextUtils.equals(item.queryType, "1") ? View.VISIBLE : View.GONE);

		// Listeners are reassigned on every bind and capture the current final item, so a reused
		// row always opens the item it now shows.
		tv_dianping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, AddEvaluateActivity.class)
						.putExtra("type", 2)
						.putExtra("id", item.hwjMemberAppointId));
			}
		});

		ll_lesson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, LessonDetailsActivity.class)
						.putExtra("type", 1)
						.putExtra("id", item.courseId));
			}
		});


	}   
	
}
