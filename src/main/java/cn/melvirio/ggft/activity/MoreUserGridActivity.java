/*
 * Hosts a MoreUserGridFragment for a user list. It chooses the title from userType and forwards
 * the launching intent's extras as the fragment's arguments.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.MoreUserGridFragment;

/**
 * 更多用户列表
 */
public class MoreUserGridActivity extends AbsBaseActivity {

	protected int type;
	protected int userType;
	protected Bundle bundle;
	
	private MoreUserGridFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		userType = intent.getIntExtra("userType", 0);
		// All launch extras, type and userType included, become the fragment's arguments in
		// initData.
		bundle = intent.getExtras();// 传给列表页的参数
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// userType values 0, 1 and 2 map to three titles. Any other value keeps the first title,
		// which is set here as the default.
		int titleId = R.string.title_user_type1;
		switch (userType) {
		case 0:
			titleId = R.string.title_user_type1;
			break;
		case 1:
			titleId = R.string.title_user_type2;
			break;
		case 2:
			titleId = R.string.title_user_type3;
			break;
		}
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(titleId)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		fragment = new MoreUserGridFragment(type, userType);
		fragment.setArguments(bundle);
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
