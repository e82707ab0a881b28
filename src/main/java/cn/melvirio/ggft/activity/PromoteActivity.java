/*
 * Shows a promotion page made of two HTML blocks, each fetched from the same single-page endpoint
 * by id (2 and 3) once initData runs, and lets the user start an application for promotion. The
 * title bar's menu opens a help page in WebViewActivity. The apply button starts
 * ApplyPromoteActivity under request code 1; when that screen returns RESULT_OK with data, this
 * screen passes the same result to its own caller and closes. The two requests run independently,
 * so either web view may fill first or stay blank if its request fails.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PromoteActivity extends AbsBaseActivity {
	
	/**
	 * mWebView1 shows page id 2 and mWebView2 shows page id 3; they are only written from the
	 * response callbacks.
	 */
	private WebView mWebView1,mWebView2;
	private TextView tv_apply_promote;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.promote_title))
				.setTitleBold()
				.setMenuImage(R.drawable.ic_question)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
						
					@Override
					public void onClickMenu(View v) {
						// Type 5 selects which page WebViewActivity shows; the same activity gets
						// type 1 for the registration agreement.
						startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 5));
					}
				})
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_promote);
	}

	@Override
	public void initView() {
		mWebView1 = (WebView) findViewById(R.id.mWebView1);
		mWebView2 = (WebView) findViewById(R.id.mWebView2);
		tv_apply_promote = (TextView) findViewById(R.id.tv_apply_promote);
		tv_apply_promote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mActivity, ApplyPromoteActivity.class), 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from ApplyPromoteActivity that carries an Intent is forwarded;
		// a cancel or a null Intent leaves this screen open.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void initData() {
		getContent2();
		getContent3();
	}
	
	private void getContent2() {
		Map<String, String> map  = API.getParams();
		map.put("id",  "2");
		// The response is parsed as a list of String; only the first element is used.
		ZmVolley.request(new ZmStringRequest("http://app.example/api/app/appCommon/getSinglePageContent", map, new VolleyDatasListener<String>(this,
				"各种单页", String.class) {

			@Override
			public void onDatasResponse(List<String> datas) {
				// An empty or null list leaves the web view untouched; network and parse failures
				// go to the VolleyErrorListener.
				if(datas != null && datas.size() > 0){
					String Contents = datas.get(0);
					// The HTML is prefixed with AfApplication.add and loaded against the server's
					// base URL so relative links and images in the content resolve against it.
					mWebView1.loadDataWithBaseURL("http://app.example", AfApplication.add+Contents, "text/html", "UTF-8", null);

				}			
			}
			
		}, new VolleyErrorListener(this,"各种单页") ));
	}
	
	private void getContent3() {
		Map<String, String> map  = API.getParams();
		// Identical to getContent2 except for the page id and the target web view.
		map.put("id",  "3");
		ZmVolley.request(new ZmStringRequest("http://app.example/api/app/appCommon/getSinglePageContent", map, new VolleyDatasListener<String>(this,
				"各种单页", String.class) {

			@Override
			public void onDatasResponse(List<String> datas) {
				if(datas != null && datas.size() > 0){
					String Contents = datas.get(0);
					mWebView2.loadDataWithBaseURL("http://app.example", AfApplication.add+Contents, "text/html", "UTF-8", null);
				}			
			}
			
		}, new VolleyErrorListener(this,"各种单页") ));
	}
}
