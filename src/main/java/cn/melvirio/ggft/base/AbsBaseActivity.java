package cn.melvirio.ggft.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.squareup.otto.Bus;

import java.util.List;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.ApplyResult;
import cn.melvirio.ggft.language.MultiLanguageUtil;
import cn.melvirio.ggft.net.API;
import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Base of every screen. onCreate runs, in this order: initIntent, initPresenter (then onAttachView),
 * initTitlebar (put above the content), initContent (which calls setContent into the
 * {@code fl_fragment} container), initView, initData. It registers the screen on the bus, shows the
 * loading dialog, opens the login screen and tags requests so they are cancelled when it closes.
 */
public abstract class AbsBaseActivity<P extends BasePresenter> extends AppCompatActivity implements ILoginView {

	/** Request code of the login screen; its RESULT_OK reaches {@link #toLoginSuccess(Intent)}. */
	static final int LOGIN_REQUEST_CODE = 0x1a01;

	protected AppCompatActivity mActivity;
	protected FragmentManager mFragmentManager;
	protected P mPresenter;
	protected String REQUEST_TAG;
	protected BaseTitlebar titlebar;
	/** Seconds left of the running {@link #countDown}. */
	protected int time;

	/**
	 * The teacher and language-partner application states of the logged-in user (-1 none, 0
	 * waiting, 1 passed, 2 refused), read again each time the screen comes to the front.
	 */
	public int HwjSysTeacherApply, LanguagePartnerApply;

	private FrameLayout fl_titlebar;
	private FrameLayout fl_fragment;
	private Dialog loadingDialog;
	private TextView tv_loading_msg;
	private long lastBackTime;
	private Bus bus;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mFragmentManager = getSupportFragmentManager();
		REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
		bus = BusProvider.getInstance();
		bus.register(this);
		initIntent(getIntent());
		mPresenter = initPresenter();
		if (mPresenter != null) {
			onAttachView();
		}
		super.setContentView(R.layout.af_activity_base);
		fl_titlebar = (FrameLayout) findViewById(R.id.af_fl_titlebar);
		fl_fragment = (FrameLayout) findViewById(R.id.fl_fragment);
		titlebar = initTitlebar();
		if (titlebar != null) {
			fl_titlebar.addView(titlebar);
		}
		initContent(savedInstanceState);
		initView();
		initData();
	}

	public void initIntent(Intent intent) {
	}

	public P initPresenter() {
		return null;
	}

	public void onAttachView() {
	}

	public BaseTitlebar initTitlebar() {
		return null;
	}

	public abstract void initContent(Bundle savedInstanceState);

	public abstract void initView();

	public abstract void initData();

	/**
	 * Puts the layout into the content container, under the title bar.
	 */
	public void setContent(int layoutResId) {
		LayoutInflater.from(this).inflate(layoutResId, fl_fragment, true);
	}

	public void setContent(View view) {
		fl_fragment.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLogin()) {
			getApplyResult();
		}
	}

	private void getApplyResult() {
		ZmVolley.request(new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysTeacherApply/applyResult",
				API.getParams("id", API.getUserId()), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (API.filterJson(response)) {
							List<ApplyResult> datas = API.parseJson(response, ApplyResult.class);
							if (datas != null && datas.size() > 0) {
								HwjSysTeacherApply = datas.get(0).HwjSysTeacherApply;
								LanguagePartnerApply = datas.get(0).LanguagePartnerApply;
							}
						}
					}
				}, null), REQUEST_TAG);
	}

	@Override
	public boolean isLogin() {
		return API.isLogin();
	}

	@Override
	public void toLoginActivity() {
		startActivityForResult(loginIntent(this), LOGIN_REQUEST_CODE);
	}

	/**
	 * Opens cn.melvirio.ggft.activity.LoginActivity, named by its class name so that the base
	 * classes build without the login screen's own dependencies.
	 */
	static Intent loginIntent(Context context) {
		return new Intent().setClassName(context, "cn.melvirio.ggft.activity.LoginActivity");
	}

	/**
	 * The login screen opened by {@link #toLoginActivity()} came back logged in.
	 */
	public void toLoginSuccess(Intent data) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
			toLoginSuccess(data);
		}
	}

	@Override
	public void showLoading(String msg) {
		if (loadingDialog == null) {
			View view = View.inflate(this, R.layout.af_dialog_loading, null);
			tv_loading_msg = (TextView) view.findViewById(R.id.af_loading_msg);
			loadingDialog = new Dialog(this, R.style.AfDialog);
			loadingDialog.setContentView(view);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		tv_loading_msg.setText(TextUtils.isEmpty(msg) ? getString(R.string.af_loading) : msg);
		if (!loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public Object getRequestTag() {
		return REQUEST_TAG;
	}

	/**
	 * Asks for the permissions not yet held; action (may be null) hears whether all were granted.
	 */
	public void requestPermissions(String[] permissions, PermissionsResultAction action) {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, action);
	}

	/**
	 * Asks for every permission the manifest declares.
	 */
	public void requestAllPermissions() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				requestPermissions(info.requestedPermissions, null);
			}
		} catch (PackageManager.NameNotFoundException e) {
			AtyUtils.e("AbsBaseActivity", e);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	/**
	 * The first call shows the toast; a second one within the time finishes the screen.
	 */
	public void doubleClickExit(long time, String toast) {
		long now = System.currentTimeMillis();
		if (now - lastBackTime > time) {
			lastBackTime = now;
			AtyUtils.showShort(this, toast, false);
		} else {
			finish();
		}
	}

	/**
	 * A 60-second wait on a "send code" button: disabled and showing format with the seconds
	 * left, then enabled again with the normal text.
	 */
	protected void countDown(final TextView textView, final String normal, final String format) {
		time = 60;
		textView.setEnabled(false);
		textView.setText(String.format(format, Integer.toString(time)));
		textView.postDelayed(new Runnable() {

			@Override
			public void run() {
				time--;
				if (time <= 0) {
					textView.setEnabled(true);
					textView.setText(normal);
				} else {
					textView.setText(String.format(format, Integer.toString(time)));
					textView.postDelayed(this, 1000);
				}
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		if (mPresenter != null) {
			mPresenter.onDetach();
		}
		bus.unregister(this);
		ZmVolley.cancelAll(REQUEST_TAG);
		super.onDestroy();
	}
}
