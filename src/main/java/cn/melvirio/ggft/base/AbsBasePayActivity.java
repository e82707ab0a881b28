package cn.melvirio.ggft.base;

import android.os.Bundle;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.alipay.AliPayV2;
import cn.melvirio.ggft.wxapi.WXPay;
import cn.melvirio.ggft.dialog.PayTypeDialog;

/**
 * A screen that pays an order: {@link #dialogPayType} asks for WeChat Pay or Alipay and reports the
 * choice to {@link #onCallback(int, Object...)} as (-1, payType), which the screen handles. The
 * payment's outcome comes to paySuccess / payFailed, then payFinish.
 */
public abstract class AbsBasePayActivity<P extends BasePresenter> extends AbsBaseImageActivity<P>
		implements OnCallbackListener {

	protected BaseDialog dialogPayType;
	protected WXPay mWXPay;
	protected AliPayV2 mAliPayV2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		WXPay.OnWXPayListener payListener = new WXPay.OnWXPayListener() {
			@Override
			public void onPaySuccess() {
				paySuccess();
				payFinish();
			}

			@Override
			public void onPayFailed(int errCode, String errStr) {
				// Not paid: the screen stays, so the order may be paid again.
				AtyUtils.showShort(mActivity, getString(R.string.pay_failed), false);
				payFailed();
			}
		};
		mWXPay = new WXPay(this, payListener);
		mAliPayV2 = new AliPayV2(this, payListener);
		super.onCreate(savedInstanceState);
		dialogPayType = new PayTypeDialog(this, this);
	}

	public abstract void paySuccess();

	public abstract void payFailed();

	public abstract void payFinish();
}
