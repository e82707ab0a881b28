/*
 * Builds the profile screen: a RecyclerView whose header shows the signed-in user's avatar, name,
 * counts and QR code, and whose rows are menu entries that subclasses add in initMenus. initView
 * fills the menu list, builds the adapter and header, then attaches the adapter. initData resets
 * the header and asks UserInfoPresenter for fresh data, which comes back through setUserInfo.
 * Header and row taps act only when isLogin() is true; otherwise they open the login screen. Some
 * rows first fetch a status from the server over ZmVolley and choose the next screen from the
 * reply.
 */
package cn.melvirio.ggft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.ggft.AbsMainActivity;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.ApplyTeacherActivity;
import cn.melvirio.ggft.activity.ApplyTeacherStateActivity;
import cn.melvirio.ggft.activity.ApplyTeacherSuccessActivity;
import cn.melvirio.ggft.activity.MyFansUserListActivity;
import cn.melvirio.ggft.activity.MyFollowUserListActivity;
import cn.melvirio.ggft.activity.MyFriendCircleListActivity;
import cn.melvirio.ggft.activity.PromoteActivity;
import cn.melvirio.ggft.activity.SystemSettingActivity;
import cn.melvirio.ggft.activity.UserCouponListActivity;
import cn.melvirio.ggft.activity.UserPromoteActivity;
import cn.melvirio.ggft.activity.UserSettingActivity;
import cn.melvirio.ggft.activity.UserWalletActivity;
import cn.melvirio.ggft.adapter.MineMenuAdapter;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseFragment;
import cn.melvirio.ggft.bean.ApplyResult;
import cn.melvirio.ggft.bean.MineMenu;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.dialog.QrcodeDialog;
import cn.melvirio.ggft.dialog.ShareDialog;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.presenter.UserInfoPresenter;
import cn.melvirio.ggft.view.UserInfoView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public abstract class AbsMineFragment extends AbsBaseFragment<UserInfoPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, UserInfoView {

	protected TextView tv_mine_title;
	protected ImageView iv_live;
	protected RecyclerView recyclerView;

	/**
	 * Filled by initMenus and handed to the adapter as its data; onItemClick looks up a tapped row
	 * by its position in this same list.
	 */
	protected List<MineMenu> menus;
	protected MineMenuAdapter adapter;
	protected View headerView;
	protected ImageView iv_sys_msg, iv_sys_set;
	protected TextView tv_release_count, tv_follow_count, tv_fans_count;
	protected ImageView iv_user_avatar, iv_user_qrcode;
	protected TextView tv_user_name, tv_user_country, tv_user_intro;
	protected TextView tv_leaves_count, tv_coupon_count;

	/**
	 * The user last passed to setUserInfo. It is null until the profile loads, and the QR dialog
	 * reads from it.
	 */
	protected UserInfo user;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_abs_mine, null);
	}

	@Override
	public void initView(View view) {
		tv_mine_title = (TextView) view.findViewById(R.id.tv_mine_title);
		iv_live = (ImageView) view.findViewById(R.id.iv_live);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		menus = new ArrayList<>();
		// This must run before the adapter is built, because the adapter is given this list.
		initMenus();
		adapter = new MineMenuAdapter(R.layout.item_mine_menu, menus, isLineTop());
		adapter.setOnItemClickListener(this);
		// initHeaderView does nothing while adapter is null, so it has to come after the adapter
		// is created.
		initHeaderView();
		recyclerView.setAdapter(adapter);
	}

	protected boolean isLineTop() {
		return false;
	}

	protected abstract void initMenus();

	/**
	 * Can be called more than once: any earlier header is removed first, so the adapter keeps a
	 * single header. Each call replaces every header view field with views from the new layout.
	 */
	protected void initHeaderView() {
		if (adapter != null) {
			if (headerView != null) {
				adapter.removeHeaderView(headerView);
				headerView = null;
			}
			headerView = View.inflate(mActivity, R.layout.fragment_abs_mine_header, null);
			iv_sys_msg = (ImageView) headerView.findViewById(R.id.iv_sys_msg);
			iv_sys_set = (ImageView) headerView.findViewById(R.id.iv_sys_set);
			tv_release_count = (TextView) headerView.findViewById(R.id.tv_release_count);
			tv_follow_count = (TextView) headerView.findViewById(R.id.tv_follow_count);
			tv_fans_count = (TextView) headerView.findViewById(R.id.tv_fans_count);
			iv_user_avatar = (ImageView) headerView.findViewById(R.id.iv_user_avatar);
			iv_user_qrcode = (ImageView) headerView.findViewById(R.id.iv_user_qrcode);
			tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
			tv_user_country = (TextView) headerView.findViewById(R.id.tv_user_country);
			tv_user_intro = (TextView) headerView.findViewById(R.id.tv_user_intro);
			tv_leaves_count = (TextView) headerView.findViewById(R.id.tv_leaves_count);
			tv_coupon_count = (TextView) headerView.findViewById(R.id.tv_coupon_count);
			// The release, follow and fans labels and their count views all use this listener, and
			// onClick sends each label and its count to the same screen.
			headerView.findViewById(R.id.ll_user_info).setOnClickListener(this);
			headerView.findViewById(R.id.tv_release).setOnClickListener(this);
			headerView.findViewById(R.id.tv_follow).setOnClickListener(this);
			headerView.findViewById(R.id.tv_fans).setOnClickListener(this);
			headerView.findViewById(R.id.ll_leaves_count).setOnClickListener(this);
			headerView.findViewById(R.id.ll_coupon_count).setOnClickListener(this);
			iv_sys_msg.setOnClickListener(this);
			iv_sys_set.setOnClickListener(this);
			tv_release_count.setOnClickListener(this);
			tv_follow_count.setOnClickListener(this);
			tv_fans_count.setOnClickListener(this);
			iv_user_qrcode.setOnClickListener(this);
			adapter.addHeaderView(headerView);
		}
	}

	@Override
	public void onClick(View v) {
		// Every header tap needs a signed-in user; otherwise the login screen opens.
		if (isLogin()) {
			switch (v.getId()) {
				case R.id.ll_user_info:
					startActivity(new Intent(mActivity, UserSettingActivity.class));
					break;
				case R.id.tv_release:
				case R.id.tv_release_count:
					startActivity(new Intent(mActivity, MyFriendCircleListActivity.class));
					break;
				case R.id.tv_follow:
				case R.id.tv_follow_count:
					startActivity(new Intent(mActivity, MyFollowUserListActivity.class));
					break;
				case R.id.tv_fans:
				case R.id.tv_fans_count:
					startActivity(new Intent(mActivity, MyFansUserListActivity.class));
					break;
				case R.id.iv_sys_msg:
					((AbsMainActivity) getActivity()).setCheckIndex(2);
					break;
				case R.id.iv_sys_set:
					startActivity(new Intent(mActivity, SystemSettingActivity.class));
					break;
				case R.id.ll_leaves_count:
					startActivity(new Intent(mActivity, UserWalletActivity.class));
					break;
				case R.id.ll_coupon_count:
					startActivity(new Intent(mActivity, UserCouponListActivity.class));
					break;
				case R.id.iv_user_qrcode:
					// Before the profile has loaded, user is null and this tap does nothing.
					if (user != null) {
						new QrcodeDialog(mActivity).showUserQrcodeDialog(user.head_image, user.nick_name, user.intro_text, user.qr_image);
					}
					break;
			}
		} else {
			toLoginActivity();
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (isLogin()) {
			MineMenu menu = menus.get(position);
			// Rows with a target class open it, except the two apply rows, which are matched by
			// nameId and check the server first. Rows without a class go to onItemClick(MineMenu).
			if (menu.clazz != null) {
				if (menu.nameId == R.string.mine_jiao_shi_ru_zhu || menu.nameId == R.string.apply_teacher_success_title1) {// 教师入驻
					getApplyResult(1);
				} else if (menu.nameId == R.string.mine_yu_ban_ru_zhu || menu.nameId == R.string.apply_teacher_success_title2) {// 语伴入驻
					getApplyResult(2);
				} else {
					Intent intent = new Intent(mActivity, menu.clazz);
					// Extras are added only when type > 0. The extra key/value pair is added only
					// when neither part is empty.
					if (menu.type > 0) {
						intent.putExtra("type", menu.type);
						if (!TextUtils.isEmpty(menu.TAG_key) && !TextUtils.isEmpty(menu.TAG_value)) {
							intent.putExtra(menu.TAG_key, menu.TAG_value);
						}
					}
					startActivity(intent);
				}
			} else {
				onItemClick(menu);
			}
		} else {
			toLoginActivity();
		}
	}

	/**
	 * type picks which status field drives the routing. The other field can block a new
	 * application.
	 */
	private void getApplyResult(final int type) {// 1=教师入驻，2=语伴入驻
		Map<String, String> map = API.getParams("id", API.getUserId());
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysTeacherApply/applyResult", map, new VolleyDatasListener<ApplyResult>(this, "审核状态", ApplyResult.class) {

			@Override
			public void onDatasResponse(List<ApplyResult> datas) {
				// A null or empty reply does nothing, and only the first entry is read.
				if (datas != null && datas.size() > 0) {
					ApplyResult data = datas.get(0);
					if (type == 1) {
						switch (data.HwjSysTeacherApply) {
							case -1:// 未申请
							case 2:// 拒绝
								// A new application is refused with a toast if the other kind is
								// pending (0) or approved (1). For example, HwjSysTeacherApply =
								// -1 with LanguagePartnerApply = 1 shows the toast, while
								// LanguagePartnerApply = 2 opens the apply form.
								if (data.LanguagePartnerApply != 0 && data.LanguagePartnerApply != 1) {// 待审核，通过
									startActivity(new Intent(mActivity, ApplyTeacherActivity.class).putExtra("type", type));
								} else {
									AtyUtils.showShort(mActivity, R.string.can_not_apply_twice, false);
								}
								break;
							case 0:// 待审核
								// Passes status + 1, so a pending status of 0 opens the state
								// screen with type 1. Status values outside -1..2 match no case
								// and nothing happens.
								startActivity(new Intent(mActivity, ApplyTeacherStateActivity.class).putExtra("type", data.HwjSysTeacherApply + 1));
								break;
							case 1:// 通过
								startActivity(new Intent(mActivity, ApplyTeacherSuccessActivity.class).putExtra("type", type));
								break;
						}
					} else if (type == 2) {
						switch (data.LanguagePartnerApply) {
							case -1:// 未申请
							case 2:// 拒绝
								if (data.HwjSysTeacherApply != 0 && data.HwjSysTeacherApply != 1) {// 待审核，通过
									startActivity(new Intent(mActivity, ApplyTeacherActivity.class).putExtra("type", type));
								} else {
									AtyUtils.showShort(mActivity, R.string.can_not_apply_twice, false);
								}
								break;
							case 0:// 待审核
								// Same as the teacher branch: pending 0 becomes type 1 for the
								// state screen.
								startActivity(new Intent(mActivity, ApplyTeacherStateActivity.class).putExtra("type", data.LanguagePartnerApply + 1));
								break;
							case 1:// 通过
								startActivity(new Intent(mActivity, ApplyTeacherSuccessActivity.class).putExtra("type", type));
								break;
						}
					}
				}
			}

		}, new VolleyErrorListener(this, "审核状态"));
		ZmVolley.request(request);
	}

	/**
	 * Handles rows with no target class. Only nameIds in these two groups do anything; all others
	 * are ignored. The two apply ids reach here only when their row has no class.
	 */
	public void onItemClick(MineMenu menu) {
		if (menu.nameId == R.string.mine_tui_guang_ru_zhu || menu.nameId == R.string.user_promote_title) {
			getSpreadState();
		} else if (menu.nameId == R.string.mine_yao_qing_you_li
				|| menu.nameId == R.string.mine_jiao_shi_ru_zhu
				|| menu.nameId == R.string.mine_yu_ban_ru_zhu
				|| menu.nameId == R.string.mine_tui_guang_ru_zhu2) {
			new ShareDialog(mActivity).showDialog();
		}
	}

	/**
	 * The reply is a state string. "-1" opens the promote form, "0" opens the state screen with
	 * type 1, "1" opens the user promote screen, and any other value does nothing.
	 */
	private void getSpreadState() {
		Map<String, String> params = API.getParams("id", API.getUserId());
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/spreadCommon/getSpreadState", params, new VolleyDatasListener<String>(this, "推广审核状态", String.class) {

			@Override
			public void onDatasResponse(List<String> datas) {
				if (datas != null && datas.size() > 0) {
					String state = datas.get(0);
					if (TextUtils.equals(state, "-1")) {
						startActivity(new Intent(mActivity, PromoteActivity.class));
					} else if (TextUtils.equals(state, "0")) {
						startActivity(new Intent(mActivity, ApplyTeacherStateActivity.class).putExtra("type", 1));
					} else if (TextUtils.equals(state, "1")) {
						startActivity(new Intent(mActivity, UserPromoteActivity.class));
					}
				}
			}
		}, new VolleyErrorListener(this, "推广审核状态"));
		ZmVolley.request(request);
	}

	@Override
	public UserInfoPresenter initPresenter() {
		return new UserInfoPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// Clearing first makes the header show signed-out defaults while the request is running.
		setUserInfo(null);
		mPresenter.getUserInfo();
	}

	@Override
	public void setUserInfo(UserInfo user) {
		// A null header means initView has not run yet, so there are no views to fill.
		if (headerView == null) {
			return;
		}
		this.user = user;
		// Every field is reset before the user is applied. A null user leaves the signed-out look,
		// and no value from an earlier user can remain.
		iv_user_avatar.setImageResource(R.drawable.default_avatar);
		tv_user_name.setText(getString(R.string.mine_please_login));
		tv_user_country.setText(null);
		tv_user_country.setVisibility(View.GONE);
		tv_user_intro.setText(null);
		tv_user_intro.setVisibility(View.GONE);
		tv_release_count.setText("0");
		tv_follow_count.setText("0");
		tv_fans_count.setText("0");
		tv_leaves_count.setText(String.format(getString(R.string.gold), "0"));
		tv_coupon_count.setText("0");
		iv_user_qrcode.setVisibility(View.GONE);

		if (user != null) {
			// Saves the avatar path and nickname to shared preferences and registers the user with
			// userProvider. head_image is a relative path, so the server base is put in front of
			// it for both the provider and the image loader.
			SpUtils.putData(mActivity, "user_avatar", user.head_image);
			SpUtils.putData(mActivity, "user_nick_name", user.nick_name);
			AbsApplication.userProvider.setUser(API.getUserId(), API.getUserId(), "http://api.example" + user.head_image, user.nick_name, 0);
			AfApplication.imageLoader.loadImage("http://api.example" + user.head_image, iv_user_avatar, R.drawable.default_avatar);
			tv_user_name.setText(user.nick_name);
			tv_user_country.setText(user.nationalit);
			tv_user_country.setVisibility(View.VISIBLE);
			tv_user_intro.setText(user.intro_text);
			tv_user_intro.setVisibility(View.VISIBLE);
			tv_release_count.setText(user.FB);
			tv_follow_count.setText(user.GZ);
			tv_fans_count.setText(user.FS);
			// gold_leaf is put into the R.string.gold format, the same way "0" is in the reset
			// above.
			tv_leaves_count.setText(String.format(getString(R.string.gold), user.gold_leaf));
			tv_coupon_count.setText(user.coupon);
			iv_user_qrcode.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void toLoginSuccess(Intent intent) {
		// A successful login and notifyData both reload the profile through initData.
		initData();
	}

	@Override
	public void notifyData() {
		initData();
	}

}
