/*
 * Adds or edits a study plan. initIntent reads the optional "plan" extra and seeds the calendar
 * from its date, and the title and prefilled text then depend on whether a plan came in. The date
 * picker writes into the shared calendar, and showDate redraws the label from it. A submit with
 * empty text only shows a hint. Otherwise the content, id and calendar time are posted, and a
 * successful reply sets RESULT_OK and finishes.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.bean.StudyPlanBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 添加/编辑学习计划。With the extra "plan" the plan is edited (its id is sent), without it a new
 * plan is added. Success returns RESULT_OK so the list reloads.
 */
public class StudyPlanSubmitActivity extends AbsBaseActivity implements View.OnClickListener {

	private StudyPlanBean plan;
	private EditText et_content;
	private TextView tv_date, tv_submit;
	/** The plan's date; the picker changes only the day, the time of day stays. */
	private Calendar calendar = Calendar.getInstance();

	@Override
	public void initIntent(Intent intent) {
		plan = (StudyPlanBean) intent.getSerializableExtra("plan");
		// A plan with a zero date keeps the current time, so the screen opens on today.
		if (plan != null && plan.date > 0) {
			calendar.setTimeInMillis(plan.date);
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(plan == null ? R.string.study_plan_add_title : R.string.study_plan_edit_title))
				.setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_study_plan_submit);
	}

	@Override
	public void initView() {
		et_content = (EditText) findViewById(R.id.et_content);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_date.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (plan != null) {
			et_content.setText(plan.content);
		}
		showDate();
	}

	private void showDate() {
		// Only the day is shown; Locale.US keeps the digits ASCII whatever the device language.
		tv_date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_date:
			new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					// The picker's month is zero-based like Calendar.MONTH, so it passes straight
					// through without adjustment.
					calendar.set(year, month, dayOfMonth);
					showDate();
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.tv_submit:
			// Empty content is stopped here, so the server never receives a plan without text.
			if (AtyUtils.isTextEmpty(et_content)) {
				AtyUtils.showShort(mActivity, R.string.study_plan_enter_content, false);
			} else {
				submit();
			}
			break;
		}
	}

	private void submit() {
		showLoading(getString(R.string.study_plan_submit_ing));
		Map<String, String> map = API.getParams("memberId", API.getUserId());
		// When adding, an empty id is sent; when editing, the plan's own id is sent.
		map.put("id", plan == null ? "" : plan.id);
		map.put("content", AtyUtils.getText(et_content));
		// Sent as epoch milliseconds, so it includes the time of day the calendar kept.
		map.put("date", calendar.getTimeInMillis() + "");
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/teacherCommon/addTeacherTask", map,
				new VolleySuccessListener(this, "学习计划", 3) {
					@Override
					public void onSuccessResponse(String result) {
						// The empty Intent carries nothing; the caller only checks the result code
						// to decide whether to reload.
						setResult(RESULT_OK, new Intent());
						finish();
					}
				}, new VolleyErrorListener(this, "学习计划", getString(R.string.study_plan_submit_failed)));
		ZmVolley.request(request, REQUEST_TAG);
	}
}
