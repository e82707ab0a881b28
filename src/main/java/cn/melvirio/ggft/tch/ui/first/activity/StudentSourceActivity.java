/*
 * Hosts the take-order hall list under its own title bar. initContent and initView are empty
 * because the base layout's fl_fragment is the whole content, and initData puts a
 * TakeOrderHallFragment there.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.ui.first.fragment.TakeOrderHallFragment;

/**
 * 学生来源：接单大厅。Title bar plus a single TakeOrderHallFragment in the base fl_fragment.
 */
public class StudentSourceActivity extends AbsBaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.studentSource_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// Using replace rather than add means another call leaves one hall fragment in
		// fl_fragment, not a stack of them.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new TakeOrderHallFragment()).commit();
	}
}
