/*
 * Shows the evaluations of one course, coach or student. Three star views get titles chosen by
 * type, and MoreEvaluateListFragment, built with the same type and id, fills the list below them.
 * setEvaluate is the public entry point for the three star scores and their average.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.MoreEvaluateListFragment;
import cn.melvirio.ggft.widget.EvaluateView;

/**
 * 更多评价
 *
 */
public class MoreEvaluateListActivity extends AbsBaseActivity {

	private int type;// 类型：1-课程；2-教练；3-学员
	private String id_2;// （课程id、教练id、学员id）

	private EvaluateView starView1;
	private EvaluateView starView2;
	private EvaluateView starView3;
	private TextView tv_star_all;
	
	private MoreEvaluateListFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		// The type defaults to 0 and the id to null when the extras are missing, and either case
		// closes the screen.
		type = intent.getIntExtra("type", 0);
		id_2 = intent.getStringExtra("id");
		if (type == 0 || TextUtils.isEmpty(id_2)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.more_evaluate_list_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_more_evaluate_list);
	}

	@Override
	public void initView() {
		starView1 = (EvaluateView) findViewById(R.id.starView1);
		starView2 = (EvaluateView) findViewById(R.id.starView2);
		starView3 = (EvaluateView) findViewById(R.id.starView3);
		tv_star_all = (TextView) findViewById(R.id.tv_star_all);
	}

	@Override
	public void initData() {
		// Types 1, 2 and 3 pick course, coach or student titles. Any other value leaves the star
		// views' titles as they are.
		switch (type) {
		case 1:
			starView1.setTitle(R.string.add_evaluate_lesson1);
			starView2.setTitle(R.string.add_evaluate_lesson2);
			starView3.setTitle(R.string.add_evaluate_lesson3);
			break;
		case 2:
			starView1.setTitle(R.string.add_evaluate_tch1);
			starView2.setTitle(R.string.add_evaluate_tch2);
			starView3.setTitle(R.string.add_evaluate_tch3);
			break;
		case 3:
			starView1.setTitle(R.string.add_evaluate_stu1);
			starView2.setTitle(R.string.add_evaluate_stu2);
			starView3.setTitle(R.string.add_evaluate_stu3);
			break;
		}
		fragment = new MoreEvaluateListFragment(type, id_2);
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

	public void setEvaluate(int star1, int star2, int star3) {
		starView1.setStar(star1);
		starView2.setStar(star2);
		starView3.setStar(star3);
		// Dividing by 3.0 keeps the fraction. Stars 4, 4 and 5 give 13 / 3.0 = 4.333..., which
		// get2Point then formats, whereas integer division would give 4.
		tv_star_all.setText(AtyUtils.get2Point((star1 + star2 + star3) / 3.0));
	}
}
