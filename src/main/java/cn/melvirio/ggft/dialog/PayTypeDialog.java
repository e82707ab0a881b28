/*
 * Shows a bottom dialog for choosing WeChat (1) or Alipay (2) as the payment method. Tapping a row
 * records the choice and redraws both check icons. Confirm without a choice shows a toast; with
 * one it passes -1 and the choice to the callback and dismisses.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;

public class PayTypeDialog extends BaseDialog {

	private LinearLayout ll_wx;
	private ImageView iv_wx;
	private LinearLayout ll_ali;
	private ImageView iv_ali;
	private TextView tv_confirm;

	/**
	 * Nothing in this class resets it to 0, so a choice stays recorded for later clicks on the
	 * same instance.
	 */
	private int payType;// 0 代表未选择，1微信，2支付宝

	public PayTypeDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_pay_type, null);
		ll_wx = (LinearLayout) view.findViewById(R.id.ll_wx);
		iv_wx = (ImageView) view.findViewById(R.id.iv_wx);
		ll_ali = (LinearLayout) view.findViewById(R.id.ll_ali);
		iv_ali = (ImageView) view.findViewById(R.id.iv_ali);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		ll_wx.setOnClickListener(this);
		ll_ali.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_wx) {// 微信
			payType = 1;
		} else if (id == R.id.ll_ali) {// 支付宝
			payType = 2;
		} else if (id == R.id.tv_confirm) {// 确定
			if (payType == 0) {
				AtyUtils.showShort(context, R.string.dialog_pay_toast, false);
			} else {
				if (onCallbackListener != null) {
					onCallbackListener.onCallback(-1, payType);
				}
				dismissDialog();
			}
			// Returns so that confirm does not redraw the icons.
			return;
		}
		// The icons follow payType; after a tap on ll_ali (payType 2), iv_ali shows selected and
		// iv_wx normal.
		iv_wx.setImageResource(payType == 1 ? R.drawable.ic_selected : R.drawable.ic_normal);
		iv_ali.setImageResource(payType == 2 ? R.drawable.ic_selected : R.drawable.ic_normal);
	}
}
