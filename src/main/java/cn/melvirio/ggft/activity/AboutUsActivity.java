package cn.melvirio.ggft.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.AboutUsBean;
import cn.melvirio.ggft.language.MultiLanguageUtil;
import cn.melvirio.ggft.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AboutUsActivity extends AbsBaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle(getString(R.string.about_us_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_ablout_us);
	}

	private ImageView iv_logo;
	private TextView tv_content;

	@Override
	public void initView() {
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	public void initData() {
		Map<String, String> params = API.getParams();
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/aboutUs", params, new VolleyDatasListener<AboutUsBean>(this, "关于我们", AboutUsBean.class) {
			@Override
			public void onDatasResponse(List<AboutUsBean> datas) {
				// A null or empty response leaves both views as laid out.
				if (datas != null && datas.size() > 0) {
					AboutUsBean data = datas.get(0);
					String content;
					// 1 = English
					if (MultiLanguageUtil.getInstance().getLanguageType() == 1) {
						content = data.copyrightEnglish;
					} else {
						content = data.copyright;
					}
					// The image field holds a path that is appended to the server host before
					// loading into iv_logo.
					AbsApplication.imageLoader.loadImage("http://api.example" + data.image, iv_logo);
					tv_content.setText(content);
				}
			}
		}, new VolleyErrorListener(this, "关于我们"));
		ZmVolley.request(request);
	}
}
