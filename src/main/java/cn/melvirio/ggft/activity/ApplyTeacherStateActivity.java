/*
 * Shows the outcome after an application is submitted. Type 1, which is what ApplyTeacherActivity
 * sends after payment, selects the in-progress image and texts, and any other non-zero type
 * selects the success set.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;

public class ApplyTeacherStateActivity extends AbsBaseActivity {

	private TextView tv_state, tv_state_msg;
	private ImageView iv_state;

	private int type;// 1老师申请 2会话申请

	@Override
	public void initIntent(Intent intent) {
		// As in the form screen, a missing type closes the screen at once.
		type = intent.getIntExtra("type", 0);
		if (type == 0) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		BaseTitlebar titlebar = new DefaultTitlebar.Builder(this)
			.setBackImage(R.drawable.back_black)
			.setTitle(getString(type == 1 ? R.string.apply_teacher_state_title1 : R.string.apply_teacher_state_title2))
			.setTitleBold().create();
		return titlebar;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_apply_teacher_state);
	}

	@Override
	public void initView() {
		iv_state = (ImageView) findViewById(R.id.iv_state);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_state_msg = (TextView) findViewById(R.id.tv_state_msg);
	}

	@Override
	public void initData() {
		// Needs initView to have run first, since all three views are looked up there.
		iv_state.setImageResource(type == 1 ? R.drawable.apply_state_ing : R.drawable.apply_state_success);
		tv_state.setText(type == 1 ? R.string.apply_teacher_state_state1 : R.string.apply_teacher_state_state2);
		tv_state_msg.setText(type == 1 ? R.string.apply_teacher_state_msg1 : R.string.apply_teacher_state_msg2);
	}

}
