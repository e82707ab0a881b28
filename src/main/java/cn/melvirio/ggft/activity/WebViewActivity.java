package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.AboutUsBean;
import cn.melvirio.ggft.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 公用webview
 */
public class WebViewActivity extends AbsBaseActivity {

    /**
     * type selects both the title and the content source, and titleId holds the string resource
     * used by initTitlebar.
     */
    private int type, titleId;
    private WebView webView;
    private String content;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        content = intent.getStringExtra("content");

        // A missing or zero type extra closes the screen.
        if (type == 0)
            finish();
        // Type 12 is the value sent from the wallet screen's help menu.
        switch (type) {
            case 1:
                titleId = R.string.register_agreement2;
                break;

            case 5:
                titleId = R.string.promote_title_rules;
                break;
            case 6:
                titleId = R.string.apply_teacher_agreement4;
                break;
            case 7:
                titleId = R.string.apply_teacher_agreement3;
                break;
            case 8:
                titleId = R.string.add_bank_card_agreement_info2;
                break;

            case 12:
                titleId = R.string.user_wallet_title_rules;
                break;
            case 13:
                titleId = R.string.dialog_buy_agreement4;
                break;
            case 14:
                titleId = R.string.try_luck_rules;
                break;
            case 15:
                titleId = R.string.dialog_buy_agreement3;
                break;

            case 16:
                titleId = R.string.service_center_title;
                break;
            case 17:
                titleId = R.string.about_us_title;
                break;
            case 18:
                titleId = R.string.title_details;
                break;
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(getString(titleId))
                .setTitleBold()
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The WebView is created in code and passed to setContent instead of being inflated from a
        // layout, so initView has nothing to bind.
        webView = new WebView(mActivity);
        setContent(webView);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        if (type == 18) {
            // Type 18 makes no request: the caller's HTML is shown with a null base URL, so
            // relative links in it have no origin to resolve against.
            webView.loadDataWithBaseURL(null, AfApplication.add + content, "text/html", "UTF-8", null);
        } else if (type == 17) {
            Map<String, String> params = API.getParams();
            ZmVolley.request(new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/aboutUs", params, new VolleyDatasListener<AboutUsBean>(this, "关于我们", AboutUsBean.class) {

                @Override
                public void onDatasResponse(List<AboutUsBean> datas) {
                    if (datas != null && datas.size() > 0) {
                        String Contents = datas.get(0).copyright + datas.get(0).copyrightEnglish;
                        webView.loadDataWithBaseURL(null, AfApplication.add + Contents, "text/html", "UTF-8", null);
                    }
                }
            }, new VolleyErrorListener(this, "关于我们")));

        } else {
            Map<String, String> params = API.getParams();
            // The type doubles as the page id; for example, type 14 requests page "14".
            params.put("id", type + "");
            ZmVolley.request(new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/getSinglePageContent", params, new VolleyDatasListener<String>(this, "各种单页", String.class) {

                @Override
                public void onDatasResponse(List<String> datas) {
                    // An empty or null reply loads nothing, leaving the WebView blank.
                    if (datas != null && datas.size() > 0) {
                        String Contents = datas.get(0);
                        webView.loadDataWithBaseURL(null, AfApplication.add + Contents, "text/html", "UTF-8", null);
                    }
                }
            }, new VolleyErrorListener(this, "各种单页")));
        }
    }

}
