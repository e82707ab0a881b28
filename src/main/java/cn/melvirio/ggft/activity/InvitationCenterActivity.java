/*
 * Opens a screen whose only content is a titlebar with a back image and the invitation center
 * title. The content, view and data hooks are empty, so nothing below the titlebar is built or
 * loaded.
 */
package cn.melvirio.ggft.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;

// 邀请中心
public class InvitationCenterActivity extends AbsBaseActivity {


    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle(getString(R.string.invitation_center_title)).setTitleBold().create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
