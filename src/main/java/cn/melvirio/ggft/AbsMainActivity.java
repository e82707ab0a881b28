/*
 * Abstract main screen with four radio-button tabs, each paired with an unread-count label.
 * Checking a tab calls setTabSelection with that tab's 1-based number, and subclasses implement it
 * together with hideFragments. On start, initData starts MyChatService, logs into chat when the
 * user is logged in, and then checks tab 1, which shows the first tab through the same listener. A
 * new intent can switch tabs through its "index" extra, and the back key goes through a
 * double-press exit.
 */
package cn.melvirio.ggft;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.chat.MyChatService;
import cn.melvirio.ggft.net.API;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICManager;

public abstract class AbsMainActivity<P extends BasePresenter> extends AbsBaseActivity<P> implements CompoundButton.OnCheckedChangeListener {

	protected RadioButton btn_main_tab1, btn_main_tab2, btn_main_tab3, btn_main_tab4;
	protected TextView tv_unread_count1, tv_unread_count2, tv_unread_count3, tv_unread_count4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so it is done before any of the base class's creation work.
		API.initRefreshText(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_abs_main);
	}

	@Override
	public void initView() {
		btn_main_tab1 = (RadioButton) findViewById(R.id.btn_main_tab1);
		btn_main_tab2 = (RadioButton) findViewById(R.id.btn_main_tab2);
		btn_main_tab3 = (RadioButton) findViewById(R.id.btn_main_tab3);
		btn_main_tab4 = (RadioButton) findViewById(R.id.btn_main_tab4);
		tv_unread_count1 = (TextView) findViewById(R.id.tv_unread_count1);
		tv_unread_count2 = (TextView) findViewById(R.id.tv_unread_count2);
		tv_unread_count3 = (TextView) findViewById(R.id.tv_unread_count3);
		tv_unread_count4 = (TextView) findViewById(R.id.tv_unread_count4);
		// Listeners are attached here, so every later setChecked(true) call on a tab reaches
		// onCheckedChanged.
		btn_main_tab1.setOnCheckedChangeListener(this);
		btn_main_tab2.setOnCheckedChangeListener(this);
		btn_main_tab3.setOnCheckedChangeListener(this);
		btn_main_tab4.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A button that loses its check also fires this callback with false; only the newly
		// checked one selects a tab, so each switch gives one setTabSelection call.
		if (isChecked) {
			int id = buttonView.getId();
			if (id == R.id.btn_main_tab1) {
				setTabSelection(1);
			} else if (id == R.id.btn_main_tab2) {
				setTabSelection(2);
			} else if (id == R.id.btn_main_tab3) {
				setTabSelection(3);
			} else if (id == R.id.btn_main_tab4) {
				setTabSelection(4);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without an "index" extra this falls back to tab 1; an extra of 3, for example, checks
		// btn_main_tab3, and the listener then calls setTabSelection(3).
		int index = intent.getIntExtra("index", 1);
		setCheckIndex(index);
	}

	/**
	 * setChecked(true) on a tab that is already checked does not fire the listener, so
	 * setTabSelection is not re-run; values outside 1–4 are still stored in index but change no
	 * tab.
	 */
	public void setCheckIndex(int index) {
		this.index = index;
		switch (index) {
		case 1:
			btn_main_tab1.setChecked(true);
			break;
		case 2:
			btn_main_tab2.setChecked(true);
			break;
		case 3:
			btn_main_tab3.setChecked(true);
			break;
		case 4:
			btn_main_tab4.setChecked(true);
			break;
		}
	}

	/**
	 * Only setCheckIndex writes this field; tapping a tab does not update it.
	 */
	protected int index;

	@Override
	public void initData() {
		// 开启聊天服务
		startService(new Intent(mActivity, MyChatService.class));
		// 登录聊天
		if (isLogin()) {
			TICManager.getInstance().login(API.getUserChatId(), API.getUserChatPwd(), new ILiveCallBack() {

				@Override
				public void onSuccess(Object data) {
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
				}
			});
		}
		// Checking tab 1 last makes the listener call setTabSelection(1), so the first tab's
		// content is shown once initData finishes.
		btn_main_tab1.setChecked(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of the back key is consumed; returning true keeps the default back
		// handling from closing the screen, and doubleClickExit gets a 2000 ms window and the exit
		// message.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			doubleClickExit(2000, getString(R.string.exit_message));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected abstract void hideFragments(FragmentTransaction transaction);

	/**
	 * Receives 1 to 4 from onCheckedChanged, matching btn_main_tab1 to btn_main_tab4.
	 */
	protected abstract void setTabSelection(int index);
}
