/*
 * Shows search results in two swipeable tabs, lessons first and users second, each backed by its
 * own list fragment. The search box and the search button both end in onClick. onClick reads the
 * entered text and passes that same key to both fragments. An Otto event of type 1 refreshes only
 * the user tab. The order of the fragment list built in initData is what the casts at index 0 and
 * 1 depend on.
 */
package cn.melvirio.ggft.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.SearchLessonListFragment;
import cn.melvirio.ggft.fragment.SearchUserListFragment;
import cn.melvirio.ggft.model.UserState;
import cn.melvirio.ggft.net.API;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends AbsBaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    private EditText et_search;
    private TextView tv_search;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_result);
    }

    @Override
    public void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        et_search.setOnEditorActionListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Titles and fragments are added in the same order, so each title sits at the same index
        // as its fragment.
        List<String> listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.search_type1));
        listTitle.add(getString(R.string.search_type2));
        listFragment = new ArrayList<>();
        listFragment.add(new SearchLessonListFragment());
        listFragment.add(new SearchUserListFragment());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // The indicator call is queued with post, so it runs after this pass on the UI thread
        // instead of before the tabs are built from the pager.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                API.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
    }

    /**
     * Index 0 holds the lesson fragment and index 1 the user fragment; onClick and updateUserState
     * cast by these positions.
     */
    List<Fragment> listFragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                String key = AtyUtils.getText(et_search);
                // Any exception here is only logged; if the lesson refresh throws, the user
                // refresh after it is skipped.
                try {
                    ((SearchLessonListFragment) listFragment.get(0)).refreshByKey(key);
                    ((SearchUserListFragment) listFragment.get(1)).refreshByKey(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action on the search box is handled. It reuses the button's
        // path and returns true so the action is consumed, while any other action returns false
        // and keeps its default handling.
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            onClick(tv_search);
            return true;
        }
        return false;
    }

    @Subscribe
    public void updateUserState(UserState state) {
        // Only UserState type 1 reloads the user tab with refresh(); other types are ignored here.
        if (state.type == 1) {
            try {
                ((SearchUserListFragment) listFragment.get(1)).refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
