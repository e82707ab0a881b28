/*
 * Shows the current user's friends as a paged vertical list. It loads them with loginId, pageNo
 * and a page size of 20, and lets the host activity return the chosen friends. addMemberToGroup
 * reads the adapter's selected items and joins their memberId values with commas. It then sets
 * that string as the activity result under "memberId" and finishes the activity.
 */
package cn.melvirio.ggft.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.FriendListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.FriendList;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class FriendListFragment extends AbsBaseRecyclerFragment<FriendList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<FriendList, BaseViewHolder> initAdapter() {
        // addMemberToGroup casts adapter back to FriendListAdapter, so this must stay that type.
        return new FriendListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return "http://api.example/haowaijiao/app/appTencentChat/getFriend";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("loginId", API.getUserId());
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<FriendList> filterResponse(String response) {
        // Returns null when filterJson rejects the response; otherwise returns the parsed list.
        List<FriendList> mData = null;
        if (API.filterJson(response)) {
            mData = API.parseJson(response, FriendList.class);
        }
        return mData;
    }

    /**
     * 添加人到群
     */
    public void addMemberToGroup() {
        List<FriendList> datas = ((FriendListAdapter) adapter).getSelectedData();
        // With nothing selected, a hint is shown and the activity stays open.
        if (datas.size() == 0) {
            AtyUtils.showShort(mActivity, R.string.friend_list_title_hint, false);
            return;
        }
        String memberId = "";
        for (int i = 0; i < datas.size(); i++) {
            FriendList data = datas.get(i);
            // Builds "a,b,c," and the trailing comma is cut below; for example, ids 7 and 9 give
            // "7,9,", then "7,9".
            memberId += data.memberId + ",";
        }
        // Guards the substring so that an empty string is never cut.
        if (!TextUtils.isEmpty(memberId) && memberId.endsWith(",")) {
            memberId = memberId.substring(0, memberId.length() - 1);
        }
        // The result goes back to whatever started this activity for a result.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("memberId", memberId));
        getActivity().finish();
    }
}
