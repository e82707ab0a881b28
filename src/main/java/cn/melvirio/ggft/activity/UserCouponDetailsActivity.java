/*
 * Shows either one coupon's details or, when the intent carries no coupon id, a rules page, and
 * renders the result as HTML in a WebView. couponId, read in initIntent, picks the title bar text,
 * the heading text and which request initData sends. Each request handler stores the server's HTML
 * in Contents and then calls setContents, which loads it with AfApplication.add prepended.
 * Contents is the only state shared between the network callbacks and the view.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// 用户-优惠券详情（会员规则）
public class UserCouponDetailsActivity extends AbsBaseActivity {

    /**
     * Null or empty selects rules mode everywhere it is checked, because TextUtils.isEmpty treats
     * null as empty.
     */
    private String couponId;
    private String title;
    /**
     * Starts empty, so a response that stores nothing still renders only the AfApplication.add
     * prefix.
     */
    private String Contents = "";// 内容

    @Override
    public void initIntent(Intent intent) {
        couponId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(getString(TextUtils.isEmpty(couponId) ? //
                        R.string.user_coupon_rules_title : R.string.user_coupon_detsils_title))
                .setTitleBold()
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_coupon_details);
    }

    private TextView tv_title;

    private WebView mWebView;

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.mWebView);
        // Rules mode shows a fixed string; details mode shows the title passed in the intent,
        // which may be null and then leaves the view blank.
        if (TextUtils.isEmpty(couponId)) {
            tv_title.setText(R.string.user_coupon_rules_info);
        } else {
            tv_title.setText(title);
        }
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(couponId)) {
            String url = "http://api.example/app/appCommon/getSinglePageContent";
            Map<String, String> params = API.getParams();
            // Rules mode asks the single-page endpoint for page id "9".
            params.put("id", "9");
            // Responses are parsed as a list of String; only the first item is used, and an empty
            // or null list leaves Contents unchanged.
            ZmStringRequest request = new ZmStringRequest(url, params, new VolleyDatasListener<String>(this, "各种单页", String.class) {
                @Override
                public void onDatasResponse(List<String> datas) {
                    if (datas != null && datas.size() > 0) {
                        Contents = datas.get(0);
                    }
                }

                @Override
                public void onResponse(String response) {
                    // super.onResponse runs before setContents, so any content stored while the
                    // parent handles the response is what gets rendered; the WebView is loaded on
                    // every response, even one with no data.
                    super.onResponse(response);
                    setContents();
                }
            }, new VolleyErrorListener(this, "各种单页"));
            ZmVolley.request(request);
        } else {
            getCouponDetails();
        }
    }


    private void getCouponDetails() {
        showLoading("正在获取优惠券详情...");
        String url = "http://api.example/app/hwjSysMemberCoupon/myCouponDetails";
        Map<String, String> params = API.getParams("id", couponId);
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(this, "优惠券详情", 3) {
            @Override
            public void onSuccessResponse(String response) {
                // Expects a JSON object whose "data" array has at least one object carrying
                // "remarks"; a missing array or element throws, is caught, shows a toast and
                // leaves Contents at its earlier value.
                try {
                    JSONObject object = JSON.parseObject(response);
                    JSONArray array = object.getJSONArray("data");
                    JSONObject json = array.getJSONObject(0);
                    Contents = json.getString("remarks");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(UserCouponDetailsActivity.this, "获取优惠券详情失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Runs after super.onResponse for every response, whether onSuccessResponse stored
                // new content or failed.
                setContents();
            }
        }, new VolleyErrorListener(this, "优惠券详情", "获取优惠券详情失败，请稍后再试！"));
        // Unlike the rules request, this one is sent with the base activity's REQUEST_TAG.
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void setContents() {
        // A null base URL and the "text/html" / "UTF-8" arguments make the string render as inline
        // HTML, with the fixed prefix placed before the server content.
        mWebView.loadDataWithBaseURL(null, AfApplication.add + Contents, "text/html", "UTF-8", null);
    }

}
