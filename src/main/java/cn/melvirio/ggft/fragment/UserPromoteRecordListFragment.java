/*
 * Lists the current user's promotion records as a vertical list. It fills the hooks of
 * `AbsBaseRecyclerFragment` with the endpoint, the request parameters, the parsing of the response
 * and an adapter bound to `dataList`.
 */
package cn.melvirio.ggft.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.ggft.adapter.UserPromoteRecordListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.UserPromoteRecordList;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class UserPromoteRecordListFragment extends AbsBaseRecyclerFragment<UserPromoteRecordList> {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<UserPromoteRecordList, BaseViewHolder> initAdapter() {
        // The adapter shares the base class's `dataList`, so records placed there are the ones
        // shown.
        UserPromoteRecordListAdapter mAdapter = new UserPromoteRecordListAdapter(0, dataList);
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return "http://app-server.example/haowaijiao/app/spreadCommon/getMySpreadMoney";
	}

	@Override
	public Map<String, String> setParams() {
		// The request carries a single "id" parameter, set to the logged-in user's id from
		// `API.getUserId()`.
		Map<String, String> map = API.getParams("id", API.getUserId());
		return map;
	}
    
    @Override
    public boolean setRefreshMode() {
    	// Returns false to the base class's refresh-mode hook.
    	return false;
    }
	
	@Override
	public List<UserPromoteRecordList> filterResponse(String result) {
		// Only a response that passes `API.filterJson` is parsed into records. Any other response
		// hands null back to the base class.
		if (API.filterJson(result)) {
			return API.parseJson(result, UserPromoteRecordList.class);
		}
		return null;
	}

}
