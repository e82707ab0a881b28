package cn.melvirio.ggft.tch.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.ui.first.fragment.StudyPlanFragment;

/**
 * 学习计划。Hosts StudyPlanFragment; the menu adds a plan. Both adding here and editing from the
 * fragment (which starts the submit screen from this activity) come back with request code 1.
 */
public class StudyPlanActivity extends AbsBaseActivity {

	private StudyPlanFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.main_teach_tool2)).setTitleBold().setMenuImage(R.drawable.ic_add)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						// No "plan" extra: the submit screen starts empty and adds a new plan.
						startActivityForResult(new Intent(mActivity, StudyPlanSubmitActivity.class), 1);
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		fragment = new StudyPlanFragment();
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && fragment != null) {
			fragment.refresh();
		}
	}
}
