/*
 * Shows one take-order request: initIntent keeps the "id" extra, initView binds the views, and
 * initData asks the server for that id's details. setData fills the views from the first record of
 * the reply, so it depends on initView having run. Tapping the student row opens the student's
 * profile, but only once data is set, because the member id comes from that reply.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.activity.UserDetailsActivity;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.bean.OrderDetails;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 订单详情：a student's request from the take-order hall (extra "id"): the student, the time,
 * language and level wanted, and the course.
 */
public class OrderDetailActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * Taken unchanged from the "id" extra and sent as the request's "id" parameter; it is null if
	 * the extra is absent.
	 */
	private String id;
	/**
	 * Null until a reply with at least one record arrives, and onClick checks for that before
	 * using it.
	 */
	private OrderDetails data;
	private View ll_student;
	private ImageView iv_user_avatar, iv_lesson_image;
	private TextView tv_user_name, tv_user_nationality, tv_user_intro;
	private TextView tv_appoint_time, tv_appoint_language, tv_appoint_level;
	private TextView tv_lesson_title, tv_lesson_sub_title, tv_lesson_price, tv_lesson_time, tv_lesson_sales;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.order_detail_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_order_detail);
	}

	@Override
	public void initView() {
		ll_student = findViewById(R.id.ll_student);
		iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_nationality = (TextView) findViewById(R.id.tv_user_nationality);
		tv_user_intro = (TextView) findViewById(R.id.tv_user_intro);
		tv_appoint_time = (TextView) findViewById(R.id.tv_appoint_time);
		tv_appoint_language = (TextView) findViewById(R.id.tv_appoint_language);
		tv_appoint_level = (TextView) findViewById(R.id.tv_appoint_level);
		iv_lesson_image = (ImageView) findViewById(R.id.iv_lesson_image);
		tv_lesson_title = (TextView) findViewById(R.id.tv_lesson_title);
		tv_lesson_sub_title = (TextView) findViewById(R.id.tv_lesson_sub_title);
		tv_lesson_price = (TextView) findViewById(R.id.tv_lesson_price);
		tv_lesson_time = (TextView) findViewById(R.id.tv_lesson_time);
		tv_lesson_sales = (TextView) findViewById(R.id.tv_lesson_sales);
		ll_student.setOnClickListener(this);
	}

	@Override
	public void initData() {
		showLoading("");
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/teacherCommon/taskDetails",
				API.getParams("id", id), new VolleyDatasListener<OrderDetails>(this, "订单详情", OrderDetails.class) {
					@Override
					public void onDatasResponse(List<OrderDetails> datas) {
						// Only the first record is used. A null or empty reply leaves the views
						// blank and data null, so the student row does nothing.
						if (datas != null && datas.size() > 0) {
							setData(datas.get(0));
						}
					}
				}, new VolleyErrorListener(this, "订单详情"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	private void setData(OrderDetails bean) {
		data = bean;
		// The server gives a relative image path, which gets the host prepended; default_avatar is
		// passed for the avatar image, while the course image below gets no such fallback.
		AfApplication.imageLoader.loadImage("http://api.example" + data.member_headImage, iv_user_avatar,
				R.drawable.default_avatar);
		tv_user_name.setText(data.member_nickName);
		tv_user_nationality.setText(data.member_nationality);
		tv_user_intro.setText(data.member_introText);
		// A date of zero or less is treated as unset and shown as empty text rather than formatted
		// through API.stampToDate.
		tv_appoint_time.setText(data.appoint_date > 0 ? API.stampToDate(data.appoint_date) : "");
		tv_appoint_language.setText(data.appoint_language);
		tv_appoint_level.setText(data.appoint_level);
		AfApplication.imageLoader.loadImage("http://api.example" + data.courseImg1, iv_lesson_image);
		tv_lesson_title.setText(data.courseName);
		tv_lesson_sub_title.setText(data.courseDescInfo);
		// The price, duration and sales counts go through format strings, so each resource must
		// accept the type of field it is given.
		tv_lesson_price.setText(String.format(getString(R.string.gold), data.coursePrice));
		// A null courseTimes clears the text rather than letting String.format print the word
		// "null" into the minutes label.
		tv_lesson_time.setText(data.courseTimes == null ? null : String.format(getString(R.string.lesson_minute), data.courseTimes));
		tv_lesson_sales.setText(String.format(getString(R.string.lesson_sales), data.courseBuyNum));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_student:
			// The student's profile, as the home grid opens it; nothing until the details arrived.
			if (data != null) {
				startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("type", 2)
						.putExtra("id", data.member_id));
			}
			break;
		}
	}
}
