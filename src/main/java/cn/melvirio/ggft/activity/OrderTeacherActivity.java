/*
 * Shows a day's hourly schedule for a teacher and lets a student book the selected hours. An empty
 * id extra switches the screen to managing the current user's own times. In that mode it uses a
 * different title, hides the booking button, queries with the user's own id and uses display mode
 * 1 instead of 2. OrderTimeView calls getOrderTime for a day, and setOrderTime merges the response
 * into a fixed grid of hourly slots. Booking takes two steps: the click stores the selected slot
 * ids and opens OrderTeacherLessonActivity, and the lesson_id in its result is used to send the
 * appointment.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.OrderDayTime;
import cn.melvirio.ggft.bean.OrderTime;
import cn.melvirio.ggft.bean.OrderWeekDay;
import cn.melvirio.ggft.dialog.TimeMangerTchDialog;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.widget.OrderTimeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class OrderTeacherActivity extends AbsBaseActivity implements OrderTimeView.OnOrderTimeHelper {

	private String title;
	/**
	 * Teacher id from the id extra; empty or null means the screen manages the current user's own
	 * times.
	 */
	private String id_2;
	/**
	 * Comma-joined ids of the slots selected at click time, kept until the lesson result arrives
	 * in onActivityResult.
	 */
	private String ids;

	private TextView tv_order_teacher;
	private OrderTimeView orderTimeView;
	private OrderWeekDay date;
	private OrderDayTime time;
	private List<OrderDayTime> timeList;
	private TimeMangerTchDialog dialogTime;

	@Override
	public void initIntent(Intent intent) {
		// title has to be set here, before initTitlebar reads it.
		title = getString(R.string.order_teacher_title);
		id_2 = intent.getStringExtra("id");
		if (TextUtils.isEmpty(id_2)) {
			title = getString(R.string.order_teacher_time_manager);
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black).setTitle(title)
				.setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_order_teacher);
	}

	@Override
	public void initView() {
		orderTimeView = (OrderTimeView) findViewById(R.id.orderTimeView);
		orderTimeView.setOnOrderTimeHelper(this);
		tv_order_teacher = (TextView) findViewById(R.id.tv_order_teacher);
		tv_order_teacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Booking is refused when the teacher being shown is the current user.
				if (TextUtils.equals(id_2, API.getUserId())) {
					AtyUtils.showShort(mActivity,
							R.string.can_not_appointment_self, false);
				} else {
					List<OrderDayTime> list = orderTimeView.getSelectedData();
					if (list.size() != 0) {
						// Appends each id plus a comma, then drops the final comma. For example,
						// slots with ids 5 and 7 give "5," then "5,7," and finally "5,7".
						ids = "";
						for (int i = 0; i < list.size(); i++) {
							ids += list.get(i).id + ",";
						}
						if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
							ids = ids.substring(0, ids.length() - 1);
						}
						// Request code 1 ties the lesson chooser's result to the appointment
						// request in onActivityResult.
						startActivityForResult(new Intent(mActivity,
								OrderTeacherLessonActivity.class).putExtra(
								"id", id_2), 1);
					} else {
						AtyUtils.showShort(mActivity,
								R.string.please_choose_time, false);
					}
				}
			}
		});
		if (TextUtils.isEmpty(id_2)) {
			tv_order_teacher.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClickTime(int type, OrderWeekDay selectDate,
			OrderDayTime selectTime, ZmHolder holder) {
		// Only records the last clicked day and slot; the selection used for booking is read from
		// the view through getSelectedData instead.
		date = selectDate;
		time = selectTime;
	}

	@Override
	public void getOrderTime(OrderWeekDay selectDate) {
		// Queries the shown teacher's slots, or the current user's slots when no id was passed,
		// for the day in selectDate.time.
		Map<String, String> params = API.getParams("id",
				TextUtils.isEmpty(id_2) ? API.getUserId() : id_2);
		params.put("time", selectDate.time);
		ZmStringRequest request = new ZmStringRequest("http://api-server.example/haowaijiao/app/teacherCommon/getTimesManage",
				params,
				new VolleyDatasListener<OrderDayTime>(this, "当天的时间段",
						OrderDayTime.class) {

					@Override
					public void onDatasResponse(List<OrderDayTime> datas) {
						// timeList is cleared in onResponse before each delivery, so the grid is
						// built only from this response's list.
						timeList = datas;
					}

					@Override
					public void onResponse(String response) {
						// If no list is delivered, timeList stays null and setOrderTime still
						// runs, so only the default slots are shown.
						timeList = null;
						super.onResponse(response);
						setOrderTime();
					}
				}, new VolleyErrorListener(this, "当天的时间段"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	/**
	 * Builds fifteen one-hour slots from 08:00 to 23:00: four in the morning, six in the afternoon
	 * and five in the evening. It then copies the id, ordered, opened and type flags from each
	 * server slot onto the default slot with the same start time.
	 */
	private void setOrderTime() {
		OrderTime data = new OrderTime();

		data.morning = new ArrayList<OrderDayTime>();
		data.morning.add(new OrderDayTime("08:00", "09:00"));
		data.morning.add(new OrderDayTime("09:00", "10:00"));
		data.morning.add(new OrderDayTime("10:00", "11:00"));
		data.morning.add(new OrderDayTime("11:00", "12:00"));

		data.afternoon = new ArrayList<OrderDayTime>();
		data.afternoon.add(new OrderDayTime("12:00", "13:00"));
		data.afternoon.add(new OrderDayTime("13:00", "14:00"));
		data.afternoon.add(new OrderDayTime("14:00", "15:00"));
		data.afternoon.add(new OrderDayTime("15:00", "16:00"));
		data.afternoon.add(new OrderDayTime("16:00", "17:00"));
		data.afternoon.add(new OrderDayTime("17:00", "18:00"));

		data.evening = new ArrayList<OrderDayTime>();
		data.evening.add(new OrderDayTime("18:00", "19:00"));
		data.evening.add(new OrderDayTime("19:00", "20:00"));
		data.evening.add(new OrderDayTime("20:00", "21:00"));
		data.evening.add(new OrderDayTime("21:00", "22:00"));
		data.evening.add(new OrderDayTime("22:00", "23:00"));

		// Matching is an exact string compare on start_time. A server slot starting at 07:00 or
		// 23:00, or written without padding such as 8:00, matches no branch and is dropped. Each
		// entry can match at most one branch. Two entries with the same start time are both
		// applied to one slot, the later one last.
		if (timeList != null && timeList.size() > 0) {
			for (int i = 0; i < timeList.size(); i++) {
				OrderDayTime time = timeList.get(i);
				if (TextUtils.equals(time.start_time, "08:00")) {
					data.morning.get(0).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "09:00")) {
					data.morning.get(1).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "10:00")) {
					data.morning.get(2).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "11:00")) {
					data.morning.get(3).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "12:00")) {
					data.afternoon.get(0).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "13:00")) {
					data.afternoon.get(1).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "14:00")) {
					data.afternoon.get(2).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "15:00")) {
					data.afternoon.get(3).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "16:00")) {
					data.afternoon.get(4).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "17:00")) {
					data.afternoon.get(5).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "18:00")) {
					data.evening.get(0).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "19:00")) {
					data.evening.get(1).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "20:00")) {
					data.evening.get(2).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "21:00")) {
					data.evening.get(3).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
				if (TextUtils.equals(time.start_time, "22:00")) {
					data.evening.get(4).setOrderDayTime(time.id,
							time.is_ordered, time.is_opened, time.type);
				}
			}
		}
		// Mode 1 when showing the user's own times, 2 when booking another teacher.
		orderTimeView.setOrderTime(TextUtils.isEmpty(id_2) ? 1 : 2, data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the lesson chooser's OK result with data starts the booking; a cancelled chooser
		// leaves the screen as it was.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String lesson_id = data.getStringExtra("lesson_id");
			showLoading(getString(R.string.order_teacher_ing));
			Map<String, String> params = API.getParams("teacherId", id_2);
			params.put("courseId", lesson_id);
			params.put("studentId", API.getUserId());
			// ids was set by the click that launched the chooser, so the slots booked are the ones
			// selected at that moment.
			params.put("timesManageIds", ids);
			ZmStringRequest request = new ZmStringRequest("http://api-server.example/haowaijiao/app/teacherCommon/addAppointmentNow", params, new VolleySuccessListener(this, "预约老师", 3) {
				
				@Override
				public void onSuccessResponse(String response) {
					// On success the screen returns RESULT_OK with an empty Intent and closes.
					setResult(RESULT_OK, new Intent());
					finish();
				}
			}, new VolleyErrorListener(this, "预约老师", getString(R.string.order_teacher_failed)));
			ZmVolley.request(request, getRequestTag());
		}
	}
}
