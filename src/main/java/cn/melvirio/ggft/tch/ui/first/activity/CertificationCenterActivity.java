/*
 * Lets the user start or check a teacher or language-partner certification application. Tapping
 * one of two images sets a type of 1 or 2 and requests the current user's application results from
 * the server. The response callback reads two status codes from the first result and opens one of
 * two screens. A status of 0 or 1 opens ApplyTeacherStateActivity; a status of -1 or 2 falls back
 * to the other application's status before choosing.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.activity.ApplyTeacherActivity;
import cn.melvirio.ggft.activity.ApplyTeacherStateActivity;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.ApplyResult;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CertificationCenterActivity extends AbsBaseActivity implements View.OnClickListener {
	
	private ImageView iv_teacher,iv_language;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.certification_center_title)).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_certification_center);
	}

	@Override
	public void initView() {
		iv_teacher = (ImageView) findViewById(R.id.iv_teacher);
		iv_language = (ImageView) findViewById(R.id.iv_language);
		iv_teacher.setOnClickListener(this);
		iv_language.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// Stays 0 if the clicked id matches neither image. The request is still sent, but the
		// response then matches neither branch and opens nothing.
		int type = 0;
		switch (v.getId()) {
		case R.id.iv_teacher:
			type = 1;
			break;
		case R.id.iv_language:
			type = 2;
			break;
		}
		getApplyResult(type);
	}
	
	/**
	 * type is final so the asynchronous response callback can read it. The only parameter sent is
	 * the current user id, under the key "id".
	 */
	private void getApplyResult(final int type) {
		Map<String, String> map = API.getParams("id", API.getUserId());
		ZmStringRequest request = new ZmStringRequest("http://server.example/haowaijiao/app/hwjSysTeacherApply/applyResult", map,
				new VolleyDatasListener<ApplyResult>(this, "审核状态", ApplyResult.class) {

					@Override
					public void onDatasResponse(List<ApplyResult> datas) {
						// A null or empty list opens nothing, and only the first result is used.
						if (datas != null && datas.size() > 0) {
							ApplyResult data = datas.get(0);
							if (type == 1) {
								// Example: HwjSysTeacherApply -1 and LanguagePartnerApply 1 opens
								// the state screen with extra 2. If both are -1 or 2,
								// ApplyTeacherActivity opens with type 1. Any other status value
								// opens no screen.
								switch (data.HwjSysTeacherApply) {
								case -1:
								case 2:
									if (data.LanguagePartnerApply == 0 || data.LanguagePartnerApply == 1) {
										startActivity(new Intent(mActivity, ApplyTeacherStateActivity.class).putExtra(
												"type", data.LanguagePartnerApply + 1));
									} else {
										startActivity(new Intent(mActivity, ApplyTeacherActivity.class)
												.putExtra("type", type));
									}
									break;
								case 0:
								case 1:
									startActivity(new Intent(mActivity, ApplyTeacherStateActivity.class).putExtra(
											"type", data.HwjSysTeacherApply + 1));
									break;
								}
							} else if (type == 2) {
								// Mirrors the teacher branch with the two status fields swapped,
								// so an active teacher application takes priority here.
								switch (data.LanguagePartnerApply) {
								case -1:
								case 2:
									if (data.HwjSysTeacherApply == 0 || data.HwjSysTeacherApply == 1) {
										startActivity(new Intent(mActivity, ApplyTeacherStateActivity.class).putExtra(
												"type", data.HwjSysTeacherApply + 1));
									} else {
										startActivity(new Intent(mActivity, ApplyTeacherActivity.class)
												.putExtra("type", type));
									}
									break;
								case 0:
								case 1:
									startActivity(new Intent(mActivity, ApplyTeacherStateActivity.class).putExtra(
											"type", data.LanguagePartnerApply + 1));
									break;
								}
							}
						}
					}
				}, new VolleyErrorListener(this, "审核状态"));
		// Only queues the request, so routing happens later in the callback.
		ZmVolley.request(request);
	}
}
