/*
 * Shows the user's coupons in two tabs, each a UserCouponListFragment given its tab index, paged
 * by a ViewPager that is linked to a TabLayout. The question-mark menu opens
 * UserCouponDetailsActivity with no extras, which puts that screen into its rules mode.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.UserCouponListFragment;
import cn.melvirio.ggft.net.API;

import java.util.ArrayList;
import java.util.List;

// 用户-优惠券列表
public class UserCouponListActivity extends AbsBaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled in initData, one fragment for each tab title, in the same order as the titles.
     */
    List<Fragment> listFragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(getString(R.string.user_coupon_title))
                .setTitleBold()
                .setMenuImage(R.drawable.ic_question)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        // No "id" extra is passed, so the details screen sees an empty coupon id
                        // and shows the rules page.
                        startActivity(new Intent(mActivity, UserCouponDetailsActivity.class));
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_tab_layout);
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        List<String> listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.user_coupon_left));
        listTitle.add(getString(R.string.user_coupon_right));
        listFragment = new ArrayList<>();
        // The loop count follows listTitle, so adding a title adds a fragment; index 0 is the left
        // tab and 1 is the right one.
        for (int i = 0; i < listTitle.size(); i++) {
            listFragment.add(new UserCouponListFragment(i));
        }
        // The adapter pairs fragments and titles by position, so both lists must have the same
        // length.
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // Posted so the indicator is adjusted after the TabLayout has been laid out and its tabs
        // exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                API.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
    }
}
