/*
 * Form for binding a bank card. The first tap on the bank field fetches the bank list, builds a
 * wheel dialog of bank names and shows it; later taps reuse that dialog. The chosen wheel position
 * maps back to a bank id through onCallback. Submitting validates the fields in a fixed order,
 * posts them with the user's member id, and on success returns RESULT_OK to the caller and
 * finishes.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.BankList;
import cn.melvirio.ggft.dialog.StringWheelDialog;
import cn.melvirio.ggft.net.API;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddBankCardActivity extends AbsBaseActivity implements View.OnClickListener, OnCallbackListener {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle(getString(R.string.add_bank_card_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_bank_card);
	}

	private EditText et_user_name;
	private EditText et_user_idcard;
	private TextView tv_bank;
	private EditText et_card_no;
	private EditText et_user_phone;
	private TextView tv_bind_agreement;
	private TextView tv_bind_card;

	@Override
	public void initView() {
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_user_idcard = (EditText) findViewById(R.id.et_user_idcard);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		et_card_no = (EditText) findViewById(R.id.et_card_no);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		tv_bind_agreement = (TextView) findViewById(R.id.tv_bind_agreement);
		tv_bind_card = (TextView) findViewById(R.id.tv_bind_card);
		tv_bank.setOnClickListener(this);
		tv_bind_agreement.setOnClickListener(this);
		tv_bind_card.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bank:
			// dialogBank stays null until a non-empty list arrives, so a failed or empty fetch
			// makes the next tap fetch again.
			if (dialogBank == null) {
				getBankList();
			} else {
				dialogBank.showDialog();
			}
			break;
		case R.id.tv_bind_agreement:
			// Opens WebViewActivity with type 8 to show the binding agreement.
			startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 8));
			break;
		case R.id.tv_bind_card:
			bindCard();
			break;
		}
	}

	private void getBankList() {
		Map<String, String> params = API.getParams();
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysBank/bankList", params, new VolleyDatasListener<BankList>(this, "银行", BankList.class) {

			@Override
			public void onDatasResponse(List<BankList> datas) {
				setBankList(datas);
			}
		}, new VolleyErrorListener(this, "银行"));
		// Tagged with REQUEST_TAG, as is the bind request.
		ZmVolley.request(request, REQUEST_TAG);
	}

	private List<BankList> datasBank;
	/**
	 * Starts empty and is set only when a bank is picked in onCallback.
	 */
	private String bank_id = "";
	private StringWheelDialog dialogBank;

	/**
	 * Returns without building a dialog on null or empty data, which leaves dialogBank null.
	 */
	private void setBankList(List<BankList> datas) {
		if (datas == null || datas.size() <= 0)
			return;
		datasBank = datas;
		List<String> list = new ArrayList<String>();
		// Names are added in response order, so a wheel position indexes datasBank directly.
		for (int i = 0; i < datas.size(); i++) {
			list.add(datas.get(i).bankName);
		}
		// Type 1 identifies this dialog's results in onCallback.
		dialogBank = new StringWheelDialog(mActivity, this, 1);
		dialogBank.showStringWheelDialog(getString(R.string.add_bank_card_bank_hint), list);
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// The dialog passes the selected position first and the selected name second.
		int position = (Integer) obj[0];
		String name = (String) obj[1];
		if (type == 1) {
			// Picking the third name gives position 2, so bank_id becomes datasBank.get(2).id and
			// the label shows that name.
			bank_id = datasBank.get(position).id;
			tv_bank.setText(name);
		}
	}

	/**
	 * Checks stop at the first failure and show its toast: name, non-empty ID card, ID card of
	 * exactly 18 characters, bank label, non-empty card number, card number of at least 16
	 * characters, phone. A 15-character ID card, for example, shows the ID error and nothing after
	 * it is checked.
	 */
	private void bindCard() {
		if (AtyUtils.isTextEmpty(et_user_name)) {
			AtyUtils.showShort(mActivity, R.string.add_bank_card_name_toast, false);
		} else if (AtyUtils.isTextEmpty(et_user_idcard)) {
			AtyUtils.showShort(mActivity, R.string.add_bank_card_idcard_toast, false);
		} else {
			String idcard = AtyUtils.getText(et_user_idcard);
			if (idcard.length() != 18) {
				AtyUtils.showShort(mActivity, R.string.add_bank_card_idcard_error, false);
			} else if (AtyUtils.isTextEmpty(tv_bank)) {
				AtyUtils.showShort(mActivity, R.string.add_bank_card_bank_toast, false);
			} else if (AtyUtils.isTextEmpty(et_card_no)) {
				AtyUtils.showShort(mActivity, R.string.add_bank_card_no_toast, false);
			} else {
				String CardNum = AtyUtils.getText(et_card_no);
				if (CardNum.length() < 16) {
					AtyUtils.showShort(mActivity, R.string.add_bank_card_no_error, false);
				} else if (AtyUtils.isTextEmpty(et_user_phone)) {
					AtyUtils.showShort(mActivity, R.string.add_bank_card_phone_toast, false);
				} else {
					// The loading indicator is shown only once every check has passed, just before
					// the request is built.
					showLoading(getString(R.string.add_bank_card_ing));
					Map<String, String> params = API.getParams("memberId", API.getUserId());
					params.put("bankId", bank_id);
					params.put("cardNo", AtyUtils.getText(et_card_no));
					params.put("trueName", AtyUtils.getText(et_user_name));
					params.put("idCardNo", AtyUtils.getText(et_user_idcard));
					params.put("telphone", AtyUtils.getText(et_user_phone));
					ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysBank/addBankCard", params, new VolleySuccessListener(this, "绑定银行卡", 3) {
						@Override
						public void onSuccessResponse(String response) {
							// The caller receives RESULT_OK with an empty intent and no card data.
							setResult(RESULT_OK, new Intent());
							finish();
						}
					}, new VolleyErrorListener(this, "绑定银行卡", getString(R.string.add_bank_card_failed)));
					ZmVolley.request(request, REQUEST_TAG);
				}
			}
		}
	}
}
