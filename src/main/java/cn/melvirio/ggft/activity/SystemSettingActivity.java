/*
 * Lists the settings entries and handles logout. Tapping an entry opens the activity stored in its
 * MineMenu. Logout first signs out of TICManager. Whatever the outcome, it then calls the member
 * logout endpoint when AbsApplication.loginType is 1, or goes straight to the local logout
 * otherwise. The endpoint's success and error both fall through to that same local logout. The
 * local step clears push, third-party and stored data, then after three seconds posts
 * UserState(2), shows a toast and finishes with RESULT_OK.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.MineMenuAdapter;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.MineMenu;
import cn.melvirio.ggft.model.UserState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.share.ShareSdkUtils;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SystemSettingActivity extends AbsBaseActivity implements BaseQuickAdapter.OnItemClickListener {

	protected List<MineMenu> menus;
	protected RecyclerView recyclerView;
	protected MineMenuAdapter adapter;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
			.setTitle(getString(R.string.mine_xi_tong_she_zhi)).setTitleBold()
			.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_system_setting);
	}

	@Override
	public void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		// The order of this list is also the adapter position that onItemClick uses to find the
		// entry.
		menus = new ArrayList<MineMenu>();
		menus.add(new MineMenu(R.string.feed_back, 0, FeedBackActivity.class));
		menus.add(new MineMenu(R.string.about_us, 0, AboutUsActivity.class));
		menus.add(new MineMenu(R.string.setting_language, 0, SetLanguageActivity.class, true));
		adapter = new MineMenuAdapter(R.layout.item_mine_menu, menus, false);
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		MineMenu menu = menus.get(position);
		// Entries without a class do nothing when tapped.
		if (menu.clazz != null) {
			startActivity(new Intent(mActivity, menu.clazz));
		}
	}

	public void logout(View view) {
		// Both callbacks take the same branch, so a failed TIC logout does not stop the rest of
		// the logout.
		TICManager.getInstance().logout(new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
				if (AbsApplication.loginType == 1) {
					logoutTch();
				} else {
					logout();
				}
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				if (AbsApplication.loginType == 1) {
					logoutTch();
				} else {
					logout();
				}
			}
		});
	}

	private void logoutTch() {
		// Sends the current user id with loginType fixed to 1.
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("loginType", "1");
		ZmStringRequest request = new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysMember/memberLogout", params,
			new VolleySuccessListener(this, "退出教师") {
				@Override
				public void onSuccessResponse(String result) {

				}

				// It is onResponse, not the empty onSuccessResponse, that calls logout, so local
				// logout follows any response; the error listener below does the same.
				@Override
				public void onResponse(String result) {
					super.onResponse(result);
					logout();
				}
			}, new VolleyErrorListener(this, "退出教师") {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				logout();
			}
		});
		ZmVolley.request(request, REQUEST_TAG);
	}

	private void logout() {
		// Clearing runs right away while the loading dialog is shown; the bus event, toast and
		// finish wait 3000 ms.
		showLoading(getString(R.string.logout_ing));
		// 清空放在本地数据
		clearUserData();
		recyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				BusProvider.getInstance().post(new UserState(2));
				AtyUtils.showShort(mActivity, R.string.logout_success, false);
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}, 3000);
	}

	protected void clearUserData() {
		JPushInterface.setAliasAndTags(this, "", null, null);
		// 清空第三方登录记录
		if ((boolean) SpUtils.getData(mActivity, "is_login_qq", false)) {
			ShareSdkUtils.thirdLogout(QQ.NAME);
		}
		if ((boolean) SpUtils.getData(mActivity, "is_login_wx", false)) {
			ShareSdkUtils.thirdLogout(Wechat.NAME);
		}
		// 清空登录账号信息
		SpUtils.clearData(mActivity);
	}
}
