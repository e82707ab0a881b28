/*
 * Shows the signed-in member's gold leaf count, a balance derived from it and the number of bank
 * cards, and opens the wallet's sub-screens on tap. Each onResume zeroes the cached figures and
 * fetches the member record. Once that reply or its error arrives, getRatio fetches a ratio and
 * divides the leaf count by it, so the two requests always run in that order. The card count
 * request runs alongside them and only updates its own label. The leaves_count and balance fields
 * are shared between these callbacks and the withdrawal launch in onClick.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.BankCardList;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.net.API;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 钱包
 */
public class UserWalletActivity extends AbsBaseActivity implements View.OnClickListener {

    private TextView tv_gold_leaves_count, tv_balance, tv_top_up, tv_leaves_record, tv_withdrawal;
    private TextView tv_coupon_details, tv_coupon_record;
    private LinearLayout ll_bank_card, ll_third_account;
    private TextView tv_bank_card;

    /**
     * Cached wallet figures: leaves_count comes from the member record and balance is derived from
     * it in getRatio. Both are reset to 0 on every resume, and they are the values handed to the
     * withdrawal screen.
     */
    private double balance, leaves_count;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(getString(R.string.user_wallet_title))
                .setTitleBold()
                .setMenuImage(R.drawable.ic_question)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View v) {
                        // Type 12 makes WebViewActivity use the wallet rules title and request
                        // single page 12.
                        startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 12));
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_wallet);
    }

    @Override
    public void initView() {
        this.tv_gold_leaves_count = (TextView) findViewById(R.id.tv_gold_leaves_count);
        this.tv_balance = (TextView) findViewById(R.id.tv_balance);
        this.tv_top_up = (TextView) findViewById(R.id.tv_top_up);
        this.tv_leaves_record = (TextView) findViewById(R.id.tv_leaves_record);
        this.tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        this.tv_coupon_details = (TextView) findViewById(R.id.tv_coupon_details);
        this.tv_coupon_record = (TextView) findViewById(R.id.tv_coupon_record);
        this.ll_bank_card = (LinearLayout) findViewById(R.id.ll_bank_card);
        this.tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
        this.ll_third_account = (LinearLayout) findViewById(R.id.ll_third_account);

        this.tv_top_up.setOnClickListener(this);
        this.tv_leaves_record.setOnClickListener(this);
        this.tv_withdrawal.setOnClickListener(this);
        this.tv_coupon_details.setOnClickListener(this);
        this.tv_coupon_record.setOnClickListener(this);
        this.ll_bank_card.setOnClickListener(this);
        this.ll_third_account.setOnClickListener(this);

        // Withdrawal is offered only when AbsApplication.loginType is not 0. The balance label is
        // hidden from the start, though getBalance and getRatio still fill in its text.
        this.tv_withdrawal.setVisibility(AbsApplication.loginType == 0 ? View.GONE : View.VISIBLE);
        this.tv_balance.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_up:// 充值
                startActivity(new Intent(mActivity, TopUpLeavesActivity.class));
                break;
            case R.id.tv_leaves_record:// 记录
                startActivity(new Intent(mActivity, RecordListActivity.class));
                break;
            case R.id.tv_withdrawal:// 提現
                // Passes the figures cached at tap time as double extras, so a tap before the
                // replies arrive sends the zeroed values.
                startActivity(new Intent(mActivity, WithdrawalLeavesActivity.class)
                        .putExtra("leaves_count", leaves_count)
                        .putExtra("balance", balance));
                break;
            case R.id.tv_coupon_details:// 优惠卷
                startActivity(new Intent(mActivity, UserCouponListActivity.class));
                break;
            case R.id.tv_coupon_record:// 记录
                // Opens the same record screen as the leaf record, told apart only by the type
                // extra 1.
                startActivity(new Intent(mActivity, RecordListActivity.class).putExtra("type", 1));
                break;
            case R.id.ll_bank_card:// 银行卡
                startActivity(new Intent(mActivity, BankCardListActivity.class));
                break;
            case R.id.ll_third_account:// 第三方
                startActivity(new Intent(mActivity, ThirdAccountActivity.class));
                break;
        }
    }

    @Override
    public void initData() {
        // Placeholder count of 0, shown until the reply in getCardNum replaces it.
        tv_bank_card.setText(String.format(getString(R.string.user_wallet_bank_card_count), "0"));
    }

    @Override
    protected void onResume() {
        // Both lookups rerun on every resume, so coming back from the top-up, withdrawal or card
        // screens refreshes the figures.
        super.onResume();
        getBalance();
        getCardNum();
    }

    private void getBalance() {
        // Zeroing first means a failed or unparseable reply shows 0 rather than the previous
        // visit's values. Here leaves_count + "" renders the double as "0.0", while later updates
        // format it through AtyUtils.get2Point.
        leaves_count = balance = 0;// 先归零，再获取
        tv_gold_leaves_count.setText(String.format(getString(R.string.gold), leaves_count + ""));
        tv_balance.setText(String.format(getString(R.string.user_wallet_balance), AtyUtils.get2Point(balance)));

        // Queries the member list by the current user id, with empty telephone and nickName
        // filters.
        Map<String, String> params = API.getParams("id", API.getUserId());
        params.put("telephone", "");
        params.put("nickName", "");
        ZmVolley.request(new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysMember/memberList", params, new VolleyDatasListener<UserInfo>(this, "获取叶子数量，金额，银行卡数量", UserInfo.class) {

                    @Override
                    public void onDatasResponse(List<UserInfo> datas) {
                        if (datas != null && datas.size() > 0) {
                            // Only the first record is read; an empty or null list keeps the
                            // zeroed count.
                            UserInfo user = datas.get(0);
                            try {
                                // goldLeaf is a string, so a null or non-numeric value throws here
                                // and is caught, leaving leaves_count at 0.
                                leaves_count = Double.parseDouble(user.goldLeaf);// 金叶子数量
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // Refreshes the label from leaves_count and only then starts the ratio
                        // request, so balance is derived from this reply's count rather than from
                        // one fetched in parallel.
                        tv_gold_leaves_count.setText(String.format(getString(R.string.gold), AtyUtils.get2Point(leaves_count)));
                        getRatio();
                    }

                }, new VolleyErrorListener(this, "获取叶子数量，金额，银行卡数量") {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // The ratio is still fetched on failure so the balance label is refreshed;
                        // with leaves_count still 0 the derived balance is 0.
                        getRatio();
                    }

                }
        ), REQUEST_TAG);
    }

    /**
     * The endpoint returns the ratio as the first string in the list, and balance is the leaf
     * count divided by it.
     */
    private void getRatio() {
        Map<String, String> params = API.getParams();
        ZmVolley.request(new ZmStringRequest("http://api.example/haowaijiao/app/hwjMemberAccount/getwithdrawdepositRatio", params, new VolleyDatasListener<String>(this, "提现比例", String.class) {

                    @Override
                    public void onDatasResponse(List<String> datas) {
                        if (datas != null && datas.size() > 0) {
                            try {
                                double ratio = Double.parseDouble(datas.get(0));
                                // Example: 250 leaves with a ratio of 10 give a balance of 25.0. A
                                // non-numeric ratio throws, is caught, and keeps balance at 0.
                                balance = leaves_count / ratio;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // Refreshes the balance label after the ratio reply, formatted by
                        // AtyUtils.get2Point.
                        tv_balance.setText(String.format(getString(R.string.user_wallet_balance), AtyUtils.get2Point(balance)));
                    }

                }, new VolleyErrorListener(this, "提现比例")
        ), REQUEST_TAG);
    }

    /**
     * Each element of the returned list counts as one bank card, so three elements show 3; a null
     * or empty list shows 0.
     */
    private void getCardNum() {
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        ZmVolley.request(new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysBank/myBankCard", params, new VolleyDatasListener<BankCardList>(this, "获取银行卡数量", BankCardList.class) {

                    @Override
                    public void onDatasResponse(List<BankCardList> datas) {
                        if (datas != null && datas.size() > 0) {
                            tv_bank_card.setText(String.format(getString(R.string.user_wallet_bank_card_count), datas.size() + ""));
                        } else {
                            tv_bank_card.setText(String.format(getString(R.string.user_wallet_bank_card_count), "0"));
                        }
                    }
                }, new VolleyErrorListener(this, "获取银行卡数量")
        ), REQUEST_TAG);
    }

}
