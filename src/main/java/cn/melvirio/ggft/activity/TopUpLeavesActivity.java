/*
 * Lets a user type a top-up amount and converts it to a golden-leaf count using recharge rules
 * from the server. It then pays for that amount through the pay-type dialog inherited from
 * AbsBasePayActivity. initData loads the rules into datasRule, and the watcher on et_money reads
 * them on every text change to update the money and goldenLeaf fields. Tapping the top-up button
 * opens the dialog when money is positive. onCallback with type -1 then creates an order carrying
 * money and goldenLeaf, and hands the order's returned price to mWXPay or mAliPayV2.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBasePayActivity;
import cn.melvirio.ggft.bean.AddOrder;
import cn.melvirio.ggft.bean.RechargeRule;
import cn.melvirio.ggft.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class TopUpLeavesActivity extends AbsBasePayActivity {

    /**
     * Multiplier applied to money; it is 1 only until the first text change, which resets it from
     * the rules.
     */
    private double discount = 1;// 换算比例
    private double money;// 支付金额
    private int goldenLeaf;// 转换金叶子

    @Override
    public void initIntent(Intent intent) {
        // An amount passed by the caller pre-fills the field; when the extra is absent the value
        // is 0 and nothing is pre-filled.
        money = intent.getDoubleExtra("money", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(getString(R.string.top_up_leaves_title))
                .setTitleBold()
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_top_up_leaves);
    }

    private EditText et_money;
    private TextView tv_leaves_count;
    private WebView mWebView;
    private TextView tv_top_up;

    @Override
    public void initView() {
        et_money = (EditText) findViewById(R.id.et_money);
        tv_leaves_count = (TextView) findViewById(R.id.tv_leaves_count);
        mWebView = (WebView) findViewById(R.id.mWebView);
        tv_top_up = (TextView) findViewById(R.id.tv_top_up);

        et_money.addTextChangedListener(new Edit2PointTextWatcher(et_money) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Empty input counts as 0, so clearing the field gives 0 leaves and makes the
                // top-up button show an error instead of the dialog.
                money = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString());
                // Reset to 0 so that an amount outside every rule, or any amount typed before the
                // rules load, yields 0 leaves rather than a stale multiplier.
                discount = 0;
                if (datasRule != null && datasRule.size() > 0) {
                    for (int i = 0; i < datasRule.size(); i++) {
                        RechargeRule data = datasRule.get(i);
                        double beginMoney = TextUtils.isEmpty(data.beginMoney) ? 0 : Double.parseDouble(data.beginMoney);
                        double endMoney = TextUtils.isEmpty(data.endMoney) ? 0 : Double.parseDouble(data.endMoney);
                        // Ranges are half-open and the first matching rule wins. With rules
                        // [0,100) at scale 10 and [100,500) at scale 12, an amount of 100 gets 12
                        // and so 1200 leaves. An empty endMoney reads as 0, so that rule matches
                        // no non-negative amount.
                        if (money >= beginMoney && money < endMoney) {
                            discount = TextUtils.isEmpty(data.rechargeScale) ? 0 : Double.parseDouble(data.rechargeScale);
                            break;
                        }
                    }
                }
                // The cast truncates, so 12.34 at scale 10 gives 123.4, which is shown and sent as
                // 123.
                goldenLeaf = (int) (money * discount);
                tv_leaves_count.setText(String.format(getString(R.string.gold), goldenLeaf + ""));
            }
        });
        // Setting the text fires the watcher above, which uses whatever rules are loaded at that
        // moment; the rules response in initData sets the text again once they arrive.
        if (money > 0) {
            et_money.setText(AtyUtils.get2Point(money));
        }

        tv_top_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (money > 0) {
                    dialogPayType.showDialog();
                } else {
                    AtyUtils.showShort(mActivity, R.string.top_up_leaves_error, false);
                }
            }
        });

        getContent11();
    }

    private void getContent11() {
        Map<String, String> params = API.getParams();
        params.put("id", "11");
        // Requests single-page content 11 and shows the first returned entry as HTML with
        // AfApplication.add prepended. An empty or null list leaves the WebView unchanged. The
        // base URL lets relative links in the HTML resolve against the API host.
        ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/getSinglePageContent", params,
                new VolleyDatasListener<String>(this,"各种单页", String.class) {

                    @Override
                    public void onDatasResponse(List<String> datas) {
                        if (datas != null && datas.size() > 0) {
                            String Contents = datas.get(0);
                            mWebView.loadDataWithBaseURL("http://api.example", AfApplication.add + Contents,
                                    "text/html", "UTF-8", null);
                        }
                    }
                },
                new VolleyErrorListener(this,"各种单页"));
        ZmVolley.request(request);
    }

    /**
     * Recharge rules from initData; null until that response arrives, and read by the amount
     * watcher.
     */
    private List<RechargeRule> datasRule;

    @Override
    public void initData() {
        Map<String, String> params = API.getParams();
        ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appCommon/getHwjRechargeRule", params,
                new VolleyDatasListener<RechargeRule>(this, "换算金叶子比例", RechargeRule.class) {

                    @Override
                    public void onDatasResponse(List<RechargeRule> datas) {
                        datasRule = datas;
                        // Re-applying the pre-filled amount reruns the watcher now that the rules
                        // exist, so the first leaf count shown uses them.
                        if (money > 0) {
                            et_money.setText(AtyUtils.get2Point(money));
                        }
                    }
                },
                new VolleyErrorListener(this, "换算金叶子比例"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    @Override
    public void paySuccess() {
        // Reports success to the caller; the activity itself closes in payFinish.
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public void payFailed() {

    }

    @Override
    public void payFinish() {
        finish();
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // Type -1 carries the pay type in obj[0]; other callback types are ignored. money and
        // goldenLeaf are sent as the last text change left them.
        if (type == -1) {
            int payType = (Integer) obj[0];
            showLoading(getString(R.string.top_up_leaves_ing));
            Map<String, String> parmas = API.getParams("id", API.getUserId());
            parmas.put("sum", AtyUtils.get2Point(money));// 数字格式（人民币带两位小数点）
            parmas.put("goldenLeaf", goldenLeaf + "");// 转换金叶子
            parmas.put("name", "充值");
            ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysConsumerDetails/voucher_center", parmas,
                    new VolleyDatasListener<AddOrder>(this, "充值", 3, AddOrder.class) {

                        @Override
                        public void onDatasResponse(List<AddOrder> datas) {
                            if (datas != null && datas.size() > 0) {
                                AddOrder order = datas.get(0);
                                String out_trade_no = order.orderNum;
                                // This local money is the order price returned by the server and
                                // shadows the field, so payment uses the server's amount rather
                                // than the typed one.
                                double money = Double.parseDouble(order.price);
                                String notify_url_ali = order.ali_notify_url;
                                String notify_url_wx = order.wx_notify_url;
                                String payPath = "";
                                // Pay type 1 goes to mWXPay as a cent count and 2 to mAliPayV2 as
                                // a two-decimal string; any other value starts no payment.
                                switch (payType) {
                                    case 1:
                                        // Converts yuan to whole cents, rounding to the nearest.
                                        // 12.34 times 100 is 1233.9999… in double arithmetic, so
                                        // adding 0.5 before truncating gives 1234 instead of 1233.
                                        int total_fee = (int) (100 * money + 0.5);
                                        mWXPay.pay("充值", total_fee + "", out_trade_no, notify_url_wx, payPath);
                                        break;
                                    case 2:
                                        mAliPayV2.payV2(AtyUtils.get2Point(money), "充值", "充值金叶子", out_trade_no, notify_url_ali, payPath);
                                        break;
                                }
                            }
                        }
                    },
                    new VolleyErrorListener(this, "充值", getString(R.string.top_up_leaves_failed)));
            ZmVolley.request(request, REQUEST_TAG);
        }
    }
}
