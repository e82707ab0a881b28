/*
 * Collects free-text feedback and posts it, with the user's member id, to the feedback endpoint.
 * An empty text box shows a toast and sends nothing. On success the activity returns RESULT_OK and
 * finishes. Failures are reported through the error listener with the feedback_failed string.
 */
package cn.melvirio.ggft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.net.API;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FeedBackActivity extends AbsBaseActivity {

	private EditText et_feed_back;

	private TextView tv_feed_back;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.feed_back_title)).setTitleBold()
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_feed_back);
	}

	@Override
	public void initView() {
		et_feed_back = (EditText) findViewById(R.id.et_feed_back);
		tv_feed_back = (TextView) findViewById(R.id.tv_feed_back);

		tv_feed_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFeedBack();
			}
		});
	}

	@Override
	public void initData() {

	}

	private void addFeedBack() {
		// Validation comes before showLoading, so an empty box never shows the loading view.
		if (AtyUtils.isTextEmpty(et_feed_back)) {
			AtyUtils.showShort(mActivity, R.string.feed_back_toast, false);
		} else {
			Map<String, String> params = API.getParams("memberId",
					API.getUserId());
			params.put("contents", AtyUtils.getText(et_feed_back));
			// imgs is always sent empty; this screen has no way to attach images.
			params.put("imgs", "");
			showLoading(getString(R.string.feed_back_ing));
			ZmVolley.request(new ZmStringRequest(
					"http://app.example/haowaijiao/app/appCommon/feedBack",
					params,
					new VolleySuccessListener(this, "意见反馈", 3) {

						@Override
						public void onSuccessResponse(String result) {
							// The result Intent carries no extras, so the caller can only learn
							// that feedback was sent, not its text.
							setResult(Activity.RESULT_OK, new Intent());
							finish();
						}
					}, new VolleyErrorListener(this, "意见反馈",
							getString(R.string.feed_back_failed))),
					REQUEST_TAG);
		}
	}

}
