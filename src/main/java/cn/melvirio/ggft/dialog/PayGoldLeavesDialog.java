/*
 * Shows a centered dialog for paying with gold leaves, either for a course or courseware (type 0
 * or 1) or for a gift (type 2). showPayGoldLeavesDialog stores the type, item id and price, fills
 * the labels, starts an asynchronous balance lookup and shows the dialog. When the balance arrives
 * it replaces the field and relabels the confirm button. On confirm, onClick compares price with
 * the last known balance: a shortfall opens the top-up screen, otherwise it posts the purchase to
 * the endpoint for that type and, on success, reports type and id through the callback.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.TopUpLeavesActivity;
import cn.melvirio.ggft.activity.WebViewActivity;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PayGoldLeavesDialog extends BaseDialog {

	private TextView tv_buy_title;
	private TextView tv_buy_price;
	private TextView tv_buy_type;
	private TextView tv_buy_lesson;
	private TextView tv_buy_agreement;
	private TextView tv_pay_cancel;
	private TextView tv_pay_confirm;
	// 0、1 购买课程或课件，2 购买礼物
	private int type;
	private String data_id;
	private double price;
	/**
	 * Stays 0.0 until getBalance gets a response, so before then any positive price gets the
	 * top-up label and confirm leads to top-up.
	 */
	private double balance;

	public PayGoldLeavesDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_pay_gold_leaves, null);
		tv_buy_title = (TextView) view.findViewById(R.id.tv_buy_title);
		tv_buy_price = (TextView) view.findViewById(R.id.tv_buy_price);
		tv_buy_type = (TextView) view.findViewById(R.id.tv_buy_type);
		tv_buy_lesson = (TextView) view.findViewById(R.id.tv_buy_lesson);
		tv_buy_agreement = (TextView) view.findViewById(R.id.tv_buy_agreement);
		tv_pay_cancel = (TextView) view.findViewById(R.id.tv_pay_cancel);
		tv_pay_confirm = (TextView) view.findViewById(R.id.tv_pay_confirm);
		tv_buy_agreement.setOnClickListener(this);
		tv_pay_cancel.setOnClickListener(this);
		tv_pay_confirm.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	/**
	 * Requests the member list filtered by the current user id, with empty telephone and nickName,
	 * and takes the gold-leaf balance from the first record; an empty list leaves the balance
	 * unchanged. The context is cast to IBaseView, so the dialog's context must implement it.
	 */
	private void getBalance() {
		final IBaseView mView = (IBaseView) context;
		Map<String, String> params = API.getParams("id", API.getUserId());
		params.put("telephone", "");
		params.put("nickName", "");
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysMember/memberList", params,
				new VolleyDatasListener<UserInfo>(mView, "金叶子余额", UserInfo.class) {

			@Override
			public void onDatasResponse(List<UserInfo> datas) {
				if (datas != null && datas.size() > 0) {
					UserInfo user = datas.get(0);
					try {
						// A null or non-numeric goldLeaf throws here and is caught, so balance and
						// the button label keep their previous values.
						balance = Double.parseDouble(user.goldLeaf);
						// Relabels with the fetched balance, since show set the label from the old
						// one; e.g. price 10 and balance 8 gives the top-up label.
						tv_pay_confirm.setText(price > balance ? R.string.dialog_buy_top_up : R.string.dialog_buy_pay);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new VolleyErrorListener(mView, "金叶子余额")), mView.getRequestTag());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_buy_agreement) {
			// Gift purchases open agreement page 13, course purchases page 15.
			if (type == 2) {
				context.startActivity(new Intent(context, WebViewActivity.class).putExtra("type", 13));// 礼物支付协议
			} else {
				context.startActivity(new Intent(context, WebViewActivity.class).putExtra("type", 15));// 课程支付协议
			}
		} else if (id == R.id.tv_pay_cancel) {
			dismissDialog();
		} else if (id == R.id.tv_pay_confirm) {
			// Only a strictly greater price goes to top-up; price 10 with balance 10 proceeds to
			// pay.
			if (price > balance) {
				context.startActivity(new Intent(context, TopUpLeavesActivity.class));
				dismissDialog();
			} else {
				final IBaseView mView = (IBaseView) context;
				mView.showLoading(context.getString(R.string.dialog_buy_pay_ing));
				String url = null;
				switch (type) {
				case 0:
				case 1:
					url = "http://app.example/haowaijiao/app/hwjMemberAppoint/payCourseOrCourseWare";
					break;
				case 2:
					url = "http://app.example/haowaijiao/app/goldLeafGoods/buy_gold_leaf_goods";
					break;
				}
				Map<String, String> params = null;
				// Gift orders send goodsId, quantity 1 and memberId; course orders send the item
				// as "id", memberId and the type as a string.
				if (type == 2) {
					params = API.getParams();
					params.put("goodsId", data_id);
					params.put("sum", "1");
					params.put("memberId", API.getUserId());
				} else {
					params = API.getParams("id", data_id);
					params.put("memberId", API.getUserId());
					params.put("type", type + "");
				}
				ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(mView, "金叶子支付", 3) {

					@Override
					public void onSuccessResponse(String result) {
						// The listener may be null; when set it receives the type and id so the
						// caller knows which item was bought.
						if (onCallbackListener != null) {
							onCallbackListener.onCallback(type, data_id);
						}
						dismissDialog();
					}
				}, new VolleyErrorListener(mView, "金叶子支付", context.getString(R.string.dialog_buy_pay_failed))),
						mView.getRequestTag());
			}
		}
	}

	/**
	 * Fields are set before any UI work because onClick and the balance callback read them; a type
	 * outside 0–2 leaves the title and agreement labels as they were.
	 */
	public void showPayGoldLeavesDialog(int type, String data_id, double price) {
		this.type = type;
		this.data_id = data_id;
		this.price = price;
		if (type == 0 || type == 1) {
			tv_buy_title.setText(R.string.dialog_buy_lesson);
			tv_buy_type.setText(R.string.dialog_buy_content2_1);
			tv_buy_agreement.setText(R.string.dialog_buy_agreement1);
			tv_buy_lesson.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			tv_buy_title.setText(R.string.dialog_buy_gift);
			tv_buy_type.setText(R.string.dialog_buy_content2_2);
			tv_buy_agreement.setText(R.string.dialog_buy_agreement2);
			tv_buy_lesson.setVisibility(View.GONE);
		}
		// The price is turned into text by concatenation, so 12.0 appears as "12.0".
		tv_buy_price.setText(String.format(context.getString(R.string.gold), price + ""));
		tv_pay_confirm.setText(price > balance ? R.string.dialog_buy_top_up : R.string.dialog_buy_pay);
		// getBalance returns before its response arrives, so the dialog first shows with a label
		// based on the previous balance.
		getBalance();
		showDialog();
	}
}
