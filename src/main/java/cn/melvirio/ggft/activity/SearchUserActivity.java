/*
 * Searches users with a single SearchUserListFragment placed into the rl_fragment container.
 * Tapping the search text or pressing the keyboard search action reads the box and hands the key
 * to that fragment through refreshByKey.
 */
package cn.melvirio.ggft.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.SearchUserListFragment;

public class SearchUserActivity extends AbsBaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    private EditText et_search;
    private TextView tv_search;
    private SearchUserListFragment fragment;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_user);
    }

    @Override
    public void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search.setOnEditorActionListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The fragment reference is kept so onClick can call it directly; onClick depends on
        // initData having already assigned it.
        fragment = new SearchUserListFragment();
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                String key = AtyUtils.getText(et_search);
                fragment.refreshByKey(key);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Keyboard search on et_search is routed through onClick so both triggers behave the same;
        // true consumes the action, false leaves other actions to default handling.
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            onClick(tv_search);
            return true;
        }
        return false;
    }
}
