/*
 * Lists lessons in a UserLessonListFragment for the id given in the id extra. OrderTeacherActivity
 * opens it with request code 1 and reads a lesson_id extra from its OK result.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.UserLessonListFragment;

public class OrderTeacherLessonActivity extends AbsBaseActivity {

	private String id_2;

	private UserLessonListFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		id_2 = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.user_details_order)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		// id_2 is passed as both the second and the third argument; initContent sets no layout, so
		// fl_fragment has to exist already.
		fragment = new UserLessonListFragment(0, id_2, id_2, true);
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

}
