/*
 * Shows a swipeable guide with one fragment per pics entry, and the user advances page by page
 * until the last page opens MainActivity. Each GuideFragment receives its index and this activity
 * as its callback, and onCallback treats the reported type as the current page index. Reaching the
 * last index stores isFrist as false in the ggfttch preferences, which initContent checks on later
 * launches to jump straight to MainActivity.
 */
package cn.melvirio.ggft.tch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends AbsBaseActivity implements OnCallbackListener {

    private ViewPager vp_guide;
    /**
     * Three images plus a trailing 0 entry; the last index, 3, is the one changePage treats as
     * leaving the guide.
     */
    private int[] pics = new int[]{
            R.drawable.guide1,
            R.drawable.guide2,
            R.drawable.guide3,
            0,
    };

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Later runs skip the guide: changePage stored the flag on the first one.
        if (!getSharedPreferences("ggfttch", MODE_PRIVATE).getBoolean("isFrist", true)) {
            changePage(pics.length - 1);
        }
        setContent(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        // A limit equal to the page count keeps every guide page alive while swiping.
        vp_guide.setOffscreenPageLimit(pics.length);
        List<Fragment> imageList = new ArrayList<Fragment>();
        for (int i = 0; i < pics.length; i++) {
            imageList.add(new GuideFragment(i, pics[i], this));
        }
        ZmPagerAdapter adapter = new ZmPagerAdapter(mFragmentManager, imageList);
        vp_guide.setAdapter(adapter);
    }

    @Override
    public void onCallback(int type, Object... obj) {
        changePage(type);
    }

    /**
     * position is the page just reported; for example, 1 moves to page 2, while 3 (pics.length -
     * 1) stores the flag, starts MainActivity and closes this activity with the
     * start_alpha/end_alpha transition.
     */
    private void changePage(int position) {
        if (position == pics.length - 1) {
            SharedPreferences settings = getSharedPreferences("ggfttch", MODE_PRIVATE);
            // commit() writes synchronously, so the flag is stored before MainActivity starts.
            settings.edit().putBoolean("isFrist", false).commit();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.start_alpha, R.anim.end_alpha);
        } else {
            vp_guide.setCurrentItem(position + 1);
        }
    }

    @Override
    public void initData() {
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        requestPermissions(perms, null);
    }

}
