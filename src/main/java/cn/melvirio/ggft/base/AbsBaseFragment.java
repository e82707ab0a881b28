package cn.melvirio.ggft.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.squareup.otto.Bus;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.ggft.net.API;
import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

/**
 * Base of every fragment. onCreateView runs, in this order: initArguments (when there are
 * arguments), initFragment, initView, initPresenter (then onAttachView), initData. mFragmentManager
 * is the child fragment manager. The loading dialog is the host screen's.
 */
public abstract class AbsBaseFragment<P extends BasePresenter> extends Fragment implements ILoginView {

	protected FragmentActivity mActivity;
	protected FragmentManager mFragmentManager;
	protected P mPresenter;
	protected String REQUEST_TAG;

	private Bus bus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mFragmentManager = getChildFragmentManager();
		REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
		bus = BusProvider.getInstance();
		bus.register(this);
		if (getArguments() != null) {
			initArguments(getArguments());
		}
		View view = initFragment(inflater, container, savedInstanceState);
		initView(view);
		mPresenter = initPresenter();
		if (mPresenter != null) {
			onAttachView();
		}
		initData();
		return view;
	}

	public void initArguments(Bundle arguments) {
	}

	public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void initView(View view);

	public P initPresenter() {
		return null;
	}

	public void onAttachView() {
	}

	public abstract void initData();

	/**
	 * Called when the host shows this fragment again.
	 */
	public void notifyData() {
	}

	@Override
	public boolean isLogin() {
		return API.isLogin();
	}

	/**
	 * Opens the login screen from this fragment, so its result comes to {@link #toLoginSuccess}.
	 */
	@Override
	public void toLoginActivity() {
		startActivityForResult(AbsBaseActivity.loginIntent(mActivity), AbsBaseActivity.LOGIN_REQUEST_CODE);
	}

	public void toLoginSuccess(Intent data) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AbsBaseActivity.LOGIN_REQUEST_CODE && resultCode == android.app.Activity.RESULT_OK) {
			toLoginSuccess(data);
		}
	}

	/**
	 * Asks for the permissions not yet held; action (may be null) hears whether all were granted.
	 */
	public void requestPermissions(String[] permissions, PermissionsResultAction action) {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mActivity, permissions, action);
	}

	@Override
	public void showLoading(String msg) {
		if (mActivity instanceof IBaseView) {
			((IBaseView) mActivity).showLoading(msg);
		}
	}

	@Override
	public void dismissLoading() {
		if (mActivity instanceof IBaseView) {
			((IBaseView) mActivity).dismissLoading();
		}
	}

	@Override
	public Object getRequestTag() {
		return REQUEST_TAG;
	}

	@Override
	public void onDestroyView() {
		if (mPresenter != null) {
			mPresenter.onDetach();
		}
		bus.unregister(this);
		ZmVolley.cancelAll(REQUEST_TAG);
		super.onDestroyView();
	}
}
