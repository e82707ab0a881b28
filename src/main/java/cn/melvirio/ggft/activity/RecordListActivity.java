/*
 * Hosts a RecordListFragment in the fl_fragment container, passing it the integer type received in
 * the launching Intent under "type" (0 when absent).
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.RecordListFragment;

public class RecordListActivity extends AbsBaseActivity {

	private int type;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
	}
	
	private RecordListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.record_list_title))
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
		// Built here rather than in initView because it needs type, which initIntent sets; if
		// initData ran before initIntent the fragment would get 0.
		fragment  = new RecordListFragment(type);
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
