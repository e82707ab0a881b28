/*
 * Places one MoreUserGridFragment in the container. The fragment is built with 10 and 2 and gets
 * the logged-in user's id as its data_id argument.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.MoreUserGridFragment;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;

/**
 * 学生管理：the students who booked this teacher. Reuses MoreUserGridFragment type 10
 * (hwjMemberAppoint/listForTeacher with teacherId = data_id) for students (userType 2).
 */
public class MyStudentListActivity extends AbsBaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.main_teach_tool4)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		MoreUserGridFragment fragment = new MoreUserGridFragment(10, 2);
		// The id goes through the arguments Bundle, which the fragment reads; an empty user id is
		// passed on as it is.
		Bundle bundle = new Bundle();
		bundle.putString("data_id", API.getUserId());
		fragment.setArguments(bundle);
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
