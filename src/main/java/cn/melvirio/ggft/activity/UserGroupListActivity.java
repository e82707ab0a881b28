/*
 * Shows the members of one group: the group id comes from the launching intent's "id" extra, and a
 * list fragment built for that id is placed into the fl_fragment container; the activity adds no
 * views of its own.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.UserGroupListFragment;

public class UserGroupListActivity extends AbsBaseActivity {
	
	private String groupId;
	private UserGroupListFragment fragment;
	
	@Override
	public void initIntent(Intent intent) {
		groupId = intent.getStringExtra("id");
		// An empty or absent id closes the screen, since the list fragment is constructed from
		// this id.
		if (TextUtils.isEmpty(groupId)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle(getString(R.string.user_group_list_title))
		.setTitleBold()
		.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {
		
	}
	
	@Override
	public void initData() {
		fragment = new UserGroupListFragment(groupId);
	    mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
