/*
 * Shows a user's album list by placing an UserAlbumListFragment for the "id" extra into
 * R.id.fl_fragment; a missing id closes the screen.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.UserAlbumListFragment;

public class UserAlbumListActivity extends AbsBaseActivity {

    private String userId;
    private UserAlbumListFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        userId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(userId)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(getString(R.string.user_album_list_title))
                .setTitleBold()
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The fragment receives userId through its constructor, and replace swaps out anything
        // already in fl_fragment. commit schedules the transaction rather than running it at once.
        fragment = new UserAlbumListFragment(userId);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
