/*
 * A vertical list of the users the current user follows, fetched ten per page from the focus-list
 * endpoint and shown by MyFollowOrFansAdapter in mode 1. The userType given at construction is
 * sent, shifted by one, as sysType. An Otto LessonState event with state 5 or 6 triggers a
 * refresh.
 */
package cn.melvirio.ggft.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.MyFollowOrFansAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.MyFollowOrFansBean;
import cn.melvirio.ggft.model.LessonState;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class MyFollowUserListFragment extends AbsBaseRecyclerFragment<MyFollowOrFansBean> {

	public MyFollowUserListFragment() {
		super();
	}

	public MyFollowUserListFragment(int userType) {
		super();
		// Read later by setParams.
		this.userType = userType;
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjSysFocus/list";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams();
		map.put("pageNo", String.valueOf(pageindex));
		map.put("pageSize", "10");
		map.put("id", API.getUserId());
		// sysType is userType plus one: userType 0 sends "1" and userType 2 sends "3". The
		// no-argument constructor leaves userType at 0, so it sends "1".
		map.put("sysType", String.valueOf(userType + 1));
		return map;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<MyFollowOrFansBean, BaseViewHolder> initAdapter() {
		MyFollowOrFansAdapter mAdapter = new MyFollowOrFansAdapter(R.layout.item_user_list, dataList, 1);
		return mAdapter;
	}

	@Override
	public List<MyFollowOrFansBean> filterResponse(String response) {
		// Returns null when filterJson rejects the response.
		return API.filterJson(response) ? API.parseJson(response, MyFollowOrFansBean.class) : null;
	}

	protected int userType;

	@Subscribe
	public void updateLessonState(LessonState state) {
		if (state != null) {
			// Null events and states other than 5 and 6 are ignored.
			if (state.state == 5 || state.state == 6) {
				onRefresh(refreshLayout);
			}
		}
	}
}
