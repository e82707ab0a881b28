/*
 * A vertical list of the current user's consumption records, fetched twenty per page from the
 * consume-detail endpoint and shown by RecordListAdapter. Only type 0 builds request parameters.
 */
package cn.melvirio.ggft.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.ggft.adapter.RecordListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.RecordList;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class RecordListFragment extends AbsBaseRecyclerFragment<RecordList> {

	/**
	 * Set only by the one-argument constructor, so the no-argument constructor gives 0.
	 */
	private int type;

	public RecordListFragment() {
		super();
	}

	public RecordListFragment(int type) {
		super();
		this.type = type;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<RecordList, BaseViewHolder> initAdapter() {
		RecordListAdapter mAdapter = new RecordListAdapter(0, dataList);
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjSysConsumerDetails/consume_detail";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = null;
		// Any type other than 0 makes this method return null parameters.
		if (this.type == 0) {
			// The current user id is sent under "id", along with the base class's page number.
			map = API.getParams("id", API.getUserId());
			map.put("pageNo", String.valueOf(pageindex));
			map.put("pageSize", "20");
		}
		return map;
	}

	@Override
	public List<RecordList> filterResponse(String response) {
		// Returns null when filterJson rejects the response.
		return API.filterJson(response) ? API.parseJson(response, RecordList.class) : null;
	}
}
