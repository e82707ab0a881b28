/*
 * Shows a bottom share sheet for QQ, Qzone, WeChat and WeChat Moments, sharing through
 * ShareSdkUtils. initDialog registers the buttons and starts a request for share content, whose
 * response replaces the title, text, image and link and stores dataBean. Taps do nothing until
 * dataBean is set; after that any button, cancel included, shares where it applies and dismisses.
 * The platform result callbacks have empty bodies, so a share's outcome is not reported.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.bean.ShareData;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.share.ShareSdkUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;
import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShareDialog extends BaseDialog implements PlatformActionListener {

	/**
	 * Share content; the values from the server response replace these.
	 */
	private String title = "乙丙丁";
	private String text = "乙丙丁官网";
	private String imageUrl = "http://www.maker.example/static/images/logo1.png";
	private String url = "http://www.maker.example/";
	private ShareData dataBean;

	public ShareDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_share, null);
		view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
		view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
		view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
		view.findViewById(R.id.tv_share_wzone).setOnClickListener(this);
		view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
		// The fetch starts during init so the content can be ready before the first tap; the
		// context must implement IBaseView.
		getShareData();
		return initBottomInputMethodDialog(view, context);
	}

	// 加载分享数据
	private void getShareData() {
		final IBaseView mView = (IBaseView) context;
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/appCommon/share", API.getParams(),
				new VolleyDatasListener<ShareData>(mView, "分享数据", ShareData.class) {

					@Override
					public void onDatasResponse(List<ShareData> datas) {
						if (datas != null && datas.size() > 0) {
							dataBean = datas.get(0);
							if (dataBean != null) {
								title = dataBean.shareTitle;
								text = dataBean.shareContent;
								// shareImage is a relative path joined to the host; loginType 0
								// takes the student apk link, any other value the teacher one.
								imageUrl = "http://app.example" + dataBean.shareImage;
								url = AbsApplication.loginType == 0 ? dataBean.apkUrlStu : dataBean.apkUrlTch;
							}
						}
					}
				}, new VolleyErrorListener(mView, "分享数据")), mView.getRequestTag());
	}

	@Override
	public void onClick(View v) {
		if (dataBean != null) {// 有分享数据才能分享，否则依然显示该对话框
			int id = v.getId();
			if (id == R.id.tv_share_qq) {
				ShareSdkUtils.shareToQQ(title, url, text, imageUrl, null, this);
			} else if (id == R.id.tv_share_qzone) {
				ShareSdkUtils.shareToQzone(title, url, text, imageUrl, null, title, imageUrl, this);
			} else if (id == R.id.tv_share_wx) {
				ShareSdkUtils.shareToWx(title, text, imageUrl, null, null, url, this);
			} else if (id == R.id.tv_share_wzone) {
				ShareSdkUtils.shareToWzone(title, imageUrl, null, null, url, this);
			}
			// Runs for every button once data exists, so cancel and each share target all close
			// the sheet.
			dismissDialog();
		}
	}

	/**
	 * Empty, so completion, errors and cancellation from the platform give no feedback.
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}
}
