/*
 * Rating form with two modes, chosen by the "type" extra. Type 1 rates a booked course with six
 * star views and two text fields. Type 2 uses only the first three stars and the first text field,
 * retitles those stars and hides the lesson section. A successful submit posts a LessonState on
 * the event bus, returns RESULT_OK and closes the screen.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.model.LessonState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.widget.EvaluateView;

import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddEvaluateActivity extends AbsBaseActivity {

	@Override
	public void initIntent(Intent intent) {
		// A missing extra gives 0, which calls finish().
		type = intent.getIntExtra("type", 0);
		if (type == 0)
			finish();
		// id_2 is the id of the record being rated and is sent under a key that depends on type.
		id_2 = intent.getStringExtra("id");
	}
	
	private int type;
	private String id_2;

	@Override
	public BaseTitlebar initTitlebar() {
		// Only type 2 gets the second title; every other type uses the first.
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle(getString(type == 2 ? R.string.add_evaluate_title2 : R.string.add_evaluate_title1)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_evaluate);
	}

	private EvaluateView starView1;
	private EvaluateView starView2;
	private EvaluateView starView3;
	private EditText et_content1;
	private LinearLayout ll_evaluate_lesson;
	private EvaluateView starView4;
	private EvaluateView starView5;
	private EvaluateView starView6;
	private EditText et_content2;
	private TextView tv_add_evaluate;

	@Override
	public void initView() {
		starView1 = (EvaluateView) findViewById(R.id.starView1);
		starView2 = (EvaluateView) findViewById(R.id.starView2);
		starView3 = (EvaluateView) findViewById(R.id.starView3);
		et_content1 = (EditText) findViewById(R.id.et_content1);
		ll_evaluate_lesson = (LinearLayout) findViewById(R.id.ll_evaluate_lesson);
		starView4 = (EvaluateView) findViewById(R.id.starView4);
		starView5 = (EvaluateView) findViewById(R.id.starView5);
		starView6 = (EvaluateView) findViewById(R.id.starView6);
		et_content2 = (EditText) findViewById(R.id.et_content2);
		tv_add_evaluate = (TextView) findViewById(R.id.tv_add_evaluate);
		tv_add_evaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addEvaluate();
			}
		});
	}

	@Override
	public void initData() {
		// Type 1 keeps the layout's default star titles and shows the lesson section.
		if (type == 2) {
			starView1.setTitle(R.string.add_evaluate_stu1);
			starView2.setTitle(R.string.add_evaluate_stu2);
			starView3.setTitle(R.string.add_evaluate_stu3);
			ll_evaluate_lesson.setVisibility(View.GONE);
		}
	}

	private void addEvaluate() {
		// All six ratings are read in both modes; type 2 sends only the first three.
		int star1 = starView1.getStar();
		int star2 = starView2.getStar();
		int star3 = starView3.getStar();
		int star4 = starView4.getStar();
		int star5 = starView5.getStar();
		int star6 = starView6.getStar();
		String url = null;
		Map<String, String> params = null;
		// Stars are sent as decimal strings, e.g. a rating of 4 becomes "4"; star5 goes under
		// courseEvaluateInfo and the two text fields go under evaluateInfo and
		// courseWareEvaluateInfo.
		if (type == 1) {
			url = "http://api.example/haowaijiao/app/hwjMemberAppoint/evaluateCourse";
			params = API.getParams("hwjMemberAppointId", id_2);
			params.put("serviceEvaluate", star1 + "");
			params.put("professionalEvaluate", star2 + "");
			params.put("helpEvaluate", star3 + "");
			params.put("courseEvaluate", star4 + "");
			params.put("courseEvaluateInfo", star5 + "");
			params.put("courseWareEvaluate", star6 + "");
			params.put("evaluateInfo", AtyUtils.getText(et_content1));
			params.put("courseWareEvaluateInfo", AtyUtils.getText(et_content2));
		} else if (type == 2) {
			url = "http://api.example/haowaijiao/app/hwjSysTeacherApply/teacherEvaluate";
			params = API.getParams("id", id_2);
			params.put("teacherEvaluateInfo", AtyUtils.getText(et_content1));
			params.put("teacher_evaluate1", star1 + "");
			params.put("teacher_evaluate2", star2 + "");
			params.put("teacher_evaluate3", star3 + "");
		}
		showLoading(getString(R.string.add_evaluate_ing));
		ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(this, "评价/点评", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// The bus event carries 1 and the rated record's id and is posted before the
				// result is set and the screen closes.
				BusProvider.getInstance().post(new LessonState(1, id_2));
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}, new VolleyErrorListener(this, "评价/点评", getString(R.string.add_evaluate_failed)));
		ZmVolley.request(request, REQUEST_TAG);
	}
}
