/*
 * Shows the user's promotion grade, invite code and promotion money, hosts a list fragment of
 * promotion records, and opens either an upgrade application or a leaf withdrawal screen. Each
 * resume refreshes two withdrawal figures through two chained requests: the member request sets
 * leaves_count, then the ratio request derives balance from it. initData fetches the promotion
 * data once and stores promoteLevel and spreadName, which the title bar menu hands to the upgrade
 * screen. A successful result carrying data from either child screen is passed back to this
 * activity's caller, which then closes.
 */
package cn.melvirio.ggft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.bean.UserPromoteData;
import cn.melvirio.ggft.fragment.UserPromoteRecordListFragment;
import cn.melvirio.ggft.net.API;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserPromoteActivity extends AbsBaseActivity {
	
	private TextView tv_user_promote_level,tv_user_promote_code,tv_user_promote_money,tv_withdrawal;
	/**
	 * Set from the server's promotion data; level 4 blocks further upgrade requests.
	 */
	private int promoteLevel;
	private String spreadName = "";
	private UserPromoteRecordListFragment fragment;
	
	private double leaves_count;
	private double balance;
	
	private int[] names = {
		R.string.dialog_promote_type1,
		R.string.dialog_promote_type2,
		R.string.dialog_promote_type3,
		R.string.dialog_promote_type4,
		R.string.dialog_promote_type5,
	};

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle(getString(R.string.user_promote_title))
		.setTitleBold()
		.setMenuText(getString(R.string.user_promote_menu))
		.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
			@Override
			public void onClickMenu(View v) {
				// Level 4 is treated as the top level, so only a message is shown; any other
				// level, including the default 0 before data arrives, opens the application screen
				// with request code 1.
				if (promoteLevel == 4) {
					AtyUtils.showShort(mActivity, R.string.user_promote_cannot_upgrade, false);
				} else {
					startActivityForResult(new Intent(mActivity, ApplyPromoteActivity.class)
					.putExtra("promoteLevel", promoteLevel)
					.putExtra("spreadName", spreadName),1);
				}
			}
		})
		.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_promote);
	}

	@Override
	public void initView() {
		tv_user_promote_level = (TextView) findViewById(R.id.tv_user_promote_level);
		tv_user_promote_code = (TextView) findViewById(R.id.tv_user_promote_code);
		tv_user_promote_money = (TextView) findViewById(R.id.tv_user_promote_money);
		tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
		
		tv_withdrawal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes whatever leaves_count and balance hold at tap time, which are 0 until
				// both refresh requests of the current resume have returned.
				startActivityForResult(new Intent(mActivity, WithdrawalLeavesActivity.class)
					.putExtra("leaves_count", leaves_count).putExtra("balance", balance), 2);
			}
		});
		
		fragment = new UserPromoteRecordListFragment();
	    mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result carrying data, from request code 1 or 2, is forwarded unchanged as this
		// screen's own result before finishing; other results leave the screen open.
		if(resultCode==Activity.RESULT_OK && data != null){
			switch (requestCode) {
			default:
				setResult(resultCode,data);
				finish();
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume reloads the figures after returning from a child screen.
		getBalance();
	}
	
	private void getBalance() {
		// Reset first so a failed or empty response leaves zeros instead of the previous values.
		leaves_count = 0;
		balance = 0;
		
		Map<String, String> map = API.getParams("id", API.getUserId());
		map.put("telephone", "");
		map.put("nickName", "");
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysMember/memberList", map, new VolleyDatasListener<UserInfo>(this, "获取叶子数量，金额，银行卡数量", UserInfo.class) {
			@Override
			public void onDatasResponse(List<UserInfo> datas) {
				if (datas != null && datas.size() > 0) {
					UserInfo user = datas.get(0);
					try {
						// goldLeaf arrives as a string; a non-numeric value is logged and leaves
						// the count at 0.
						leaves_count = Double.parseDouble(user.goldLeaf);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				// The ratio request is sent only after this request completes, here on success and
				// below on error, so the division uses this round's leaf count.
				getRatio();
			}
		}, new VolleyErrorListener(this, "获取叶子数量，金额，银行卡数量") {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				getRatio();
			}
		}), REQUEST_TAG);
	}
	
	private void getRatio() {
		Map<String, String> map = API.getParams();
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjMemberAccount/getwithdrawdepositRatio", map, new VolleyDatasListener<String>(this, "提现比例", String.class) {
			@Override
			public void onDatasResponse(List<String> datas) {
				if (datas != null && datas.size() > 0) {
					try {
						double radio = Double.parseDouble(datas.get(0));
						// Balance is leaves divided by the ratio, e.g. 100 leaves at a ratio of 10
						// give 10.0; an unparsable ratio keeps balance at 0.
						balance = leaves_count / radio;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
			}
		}, new VolleyErrorListener(this, "提现比例")), REQUEST_TAG);
	}

	@Override
	public void initData() {
		Map<String, String> map = API.getParams("id", API.getUserId());
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/spreadCommon/getMySpreadMoneyGrade", map, new VolleyDatasListener<UserPromoteData>(this, "我的推广信息", UserPromoteData.class) {
			@Override
			public void onDatasResponse(List<UserPromoteData> datas) {
				if (datas != null && datas.size() > 0) {
					UserPromoteData data = datas.get(0);
					promoteLevel = data.getPromoteLevel();
					spreadName = data.grade;
					tv_user_promote_level.setText(data.grade);
					tv_user_promote_code.setText(data.invite_code);
					tv_user_promote_money.setText(data.spread_money);
				}
			}
		}, new VolleyErrorListener(this, "我的推广信息")), REQUEST_TAG);
	}

}
