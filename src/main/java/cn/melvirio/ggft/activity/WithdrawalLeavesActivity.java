/*
 * Lets the user withdraw leaves by typing an amount, choosing a withdrawal type and showing the
 * matching payout account. The amount cannot go above the balance passed in by the caller. The
 * intent is read first, then the views are bound and the help page loads, and then initData
 * fetches the account for the current type. Each type change from the dialog, and each successful
 * return from a bind or add-card screen, runs getWithdrawalAccount again. That call clears card
 * and account before it queries, so the final check in addWithdrawal only sees the result of the
 * latest query.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.BankCardList;
import cn.melvirio.ggft.bean.ThirdAccount;
import cn.melvirio.ggft.dialog.ChooseWithdrawalTypeDialog;
import cn.melvirio.ggft.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WithdrawalLeavesActivity extends AbsBaseActivity implements View.OnClickListener, OnCallbackListener {

	private WebView mWebView;
	
	private int leaves_count;// 树叶数量
	private double balance;// 可提现余额
	/**
	 * Last amount parsed from the input box; 0 when the box is empty.
	 */
	private double money;

	private EditText et_money;// 提现树叶数量
	private TextView tv_withdrawal_type;
	private LinearLayout ll_withdrawal;
	private TextView tv_withdrawal_name;// 提现名称
	private TextView tv_withdrawal_account;// 提现账户
	
	private TextView tv_add_bank_card;// 添加银行卡

	private TextView tv_can_withdrawal;
	private TextView tv_withdrawal;
	
	private ChooseWithdrawalTypeDialog dialogType;
	
	// indexed by withdrawal type, index 0 is unused
	private int[] texts = new int[] { 0, R.string.withdrawal_leaves_type2,
			R.string.withdrawal_leaves_type1, R.string.withdrawal_leaves_type3,
			R.string.withdrawal_leaves_type4_choose };
	
	/**
	 * Current withdrawal type, from 1 to 4. It starts at 2 until the type dialog reports a choice.
	 * The value 4 means bank card, and every other value means a third-party account.
	 */
	private int type = 2;
	
	private BankCardList card;
	
	private ThirdAccount account;

	@Override
	public void initIntent(Intent intent) {
		// Leaf count and balance default to 0 when the extras are absent.
		leaves_count = (int) intent.getDoubleExtra("leaves_count", 0);// callers put a double
		balance = intent.getDoubleExtra("balance", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.withdrawal_leaves_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_withdrawal_leaves);
	}

	@Override
	public void initView() {
		et_money = (EditText) findViewById(R.id.et_money);
		tv_withdrawal_type = (TextView) findViewById(R.id.tv_withdrawal_type);
		ll_withdrawal = (LinearLayout) findViewById(R.id.ll_withdrawal);
		tv_withdrawal_name = (TextView) findViewById(R.id.tv_withdrawal_name);
		tv_withdrawal_account = (TextView) findViewById(R.id.tv_withdrawal_account);
		tv_add_bank_card = (TextView) findViewById(R.id.tv_add_bank_card);
		mWebView = (WebView) findViewById(R.id.mWebView);
		tv_can_withdrawal = (TextView) findViewById(R.id.tv_can_withdrawal);
		tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
		
		tv_withdrawal_type.setOnClickListener(this);
		tv_withdrawal_account.setOnClickListener(this);
		tv_add_bank_card.setOnClickListener(this);
		tv_withdrawal.setOnClickListener(this);
		
		// Summary line with the leaf count and the two-decimal balance, both highlighted in red.
		tv_can_withdrawal.setText(SpannableStringUtils.getBuilder(getString(R.string.withdrawal_leaves_leaves))
				.append(String.valueOf(leaves_count)).setForegroundColor(ContextCompat.getColor(mActivity, android.R.color.holo_red_light))
				.append("  ").append(getString(R.string.withdrawal_leaves_leaves_money))
				.append(AtyUtils.get2Point(balance)).setForegroundColor(ContextCompat.getColor(mActivity, android.R.color.holo_red_light))
				.create());
		
		et_money.setHint(String.format(getString(R.string.withdrawal_leaves_hint), String.valueOf(leaves_count), AtyUtils.get2Point(balance)));
		et_money.addTextChangedListener(new Edit2PointTextWatcher(et_money) {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// When the amount goes over the balance, it is replaced with the formatted
				// balance. That setText runs this callback again, so money then holds the value
				// that was written. For example, with a balance of 12.5, typing 20 rewrites the
				// box to the get2Point form of 12.5.
				money = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString());
				if (money > balance) {
					et_money.setText(AtyUtils.get2Point(balance));
				}
			}
		});
		
		getContent10();
	}
	
	/**
	 * Requests single-page content with id 10 and renders only the first returned string as HTML
	 * in the WebView, with AfApplication.add placed in front of it.
	 */
	private void getContent10() {
		Map<String, String> maps = API.getParams();
		maps.put("id", "10");
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/appCommon/getSinglePageContent", maps,
				new VolleyDatasListener<String>(this, "各种单页", String.class) {

					@Override
					public void onDatasResponse(List<String> datas) {
						if (datas != null && datas.size() > 0) {
							String Contents = datas.get(0);
							mWebView.loadDataWithBaseURL("http://app.example",
									AfApplication.add + Contents, "text/html", "UTF-8", null);
						}
					}
				}, new VolleyErrorListener(this, "各种单页")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_withdrawal_type:
			// The dialog is created on the first tap and reused after that; it reports the chosen
			// type through onCallback.
			if (dialogType == null) {
				dialogType = new ChooseWithdrawalTypeDialog(mActivity, this);
			}
			dialogType.showDialog();
			break;
		case R.id.tv_add_bank_card:
			startActivityForResult(new Intent(mActivity, AddBankCardActivity.class), 5);
			break;
		case R.id.tv_withdrawal:
			addWithdrawal();
			break;
		case R.id.tv_withdrawal_account:
			// Bank-card type opens the card list in return mode with request code 4. A third-party
			// type with no bound account opens the bind screen and uses the type itself as the
			// request code. When an account is already bound, the tap does nothing.
			if (type == 4) {
				startActivityForResult(new Intent(mActivity, BankCardListActivity.class).putExtra("isReturn", true), 4);
			} else if (account == null) {
				startActivityForResult(new Intent(mActivity, BindThirdAccountActivity.class).putExtra("type", type), type);
			}
			break;
		}
	}
	
	@Override
	public void onCallback(int type, Object... obj) {
		this.type = type;
		tv_withdrawal_type.setText((String) obj[0]);
		tv_withdrawal_name.setText(texts[type]);
		getWithdrawalAccount();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and results without data, are ignored.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:// 绑定三方账号
			case 2:
			case 3:
			case 5:// 添加银行卡
				getWithdrawalAccount();
				break;
			case 4:// 选择银行卡
				card = (BankCardList) data.getSerializableExtra("card");
				try {
					// Shows the bank name plus the last four card digits. A number shorter than
					// four characters makes substring throw, and the catch then shows the whole
					// number.
					tv_withdrawal_account.setText(card.bankName + card.cardNo.substring(card.cardNo.length() - 4));
				} catch (Exception e) {
					tv_withdrawal_account.setText(card.bankName + card.cardNo);
				}
				break;
			}
		}
	}

	@Override
	public void initData() {
		getWithdrawalAccount();
	}

	private void getWithdrawalAccount() {
		// In bank-card mode the account row stays hidden and the add-card link is shown until a
		// card comes back from the server.
		ll_withdrawal.setVisibility(type == 4 ? View.GONE : View.VISIBLE);
		tv_add_bank_card.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
		tv_withdrawal_account.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				type == 4 ? R.drawable.ic_mine_menu_next_right : 0, 0);
		tv_withdrawal_account.setText(null);
		
		// Cleared before the request so that a failed or empty reply cannot leave the previous
		// type's account in place.
		card = null;
		account = null;
		Map<String, String> maps = API.getParams("memberId", API.getUserId());
		if (type == 4) {
			ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysBank/myBankCard", maps,
					new VolleyDatasListener<BankCardList>(this, "提现账号", BankCardList.class) {
						
						@Override
						public void onDatasResponse(List<BankCardList> datas) {
							if (datas != null && datas.size() > 0) {
								// Only the first card is shown. This local variable shadows the
								// field, so the card field stays null after this load.
								BankCardList card = datas.get(0);
								if (card != null) {
									try {
										tv_withdrawal_account.setText(card.bankName
												+ card.cardNo.substring(card.cardNo.length() - 4));
									} catch (Exception e) {
										tv_withdrawal_account.setText(card.bankName + card.cardNo);
									}
									ll_withdrawal.setVisibility(View.VISIBLE);
									tv_add_bank_card.setVisibility(View.GONE);
								}
							}
						}
					}, new VolleyErrorListener(this, "提现账号")), REQUEST_TAG);
		} else {
			// Placeholder for a third-party type; it stays in place unless the list call returns
			// an account.
			tv_withdrawal_account.setText(R.string.third_account_unbind);
			maps.put("type", type + "");
			ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjMemberAccount/list", maps,
					new VolleyDatasListener<ThirdAccount>(this, "", ThirdAccount.class) {
						
						@Override
						public void onDatasResponse(List<ThirdAccount> datas) {
							if (datas != null && datas.size() > 0) {
								account = datas.get(0);
								tv_withdrawal_account.setText(account.account);
							}
						}
					}, new VolleyErrorListener(this, "三方账户绑定状态")), REQUEST_TAG);
		}
	}
	
	private void addWithdrawal() {
		// Checks run in order: empty amount, an amount of 0 or less, then a missing account. For a
		// third-party type the account text holds the placeholder and is not empty, so account ==
		// null is the test that blocks it.
		if (AtyUtils.isTextEmpty(et_money)) {
			AtyUtils.showShort(mActivity, R.string.withdrawal_leaves_toast, false);
		} else if (money <= 0) {
			AtyUtils.showShort(mActivity, R.string.withdrawal_leaves_error, false);
		} else if (AtyUtils.isTextEmpty(tv_withdrawal_account) || (type != 4 && account == null)) {
			AtyUtils.showShort(mActivity, type == 4 ? R.string.withdrawal_leaves_bank_error
					: R.string.withdrawal_leaves_third_error, false);
		} else {
			showLoading(getString(R.string.withdrawal_leaves_toast));
			ZmVolley.request(new ZmStringRequest(null, null,
					new VolleySuccessListener(this, "提现", 3) {

						@Override
						public void onSuccessResponse(String response) {
							// On success an OK result is returned to the caller and the screen
							// closes.
							setResult(RESULT_OK, new Intent());
							finish();
						}
					}, new VolleyErrorListener(this, "提现", getString(R.string.withdrawal_leaves_failed))), REQUEST_TAG);
		}
	}
}
