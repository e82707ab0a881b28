/*
 * Base for vertical user lists: subclasses supply the request, and this class builds the rows and
 * the click wiring. After parsing a reply, it reports the running total to filterResponseFinish.
 */
package cn.melvirio.ggft.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.UserListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** 
 * 类描述：用户列表
 */
public abstract class UserListFragment extends AbsBaseRecyclerFragment<UserList> implements BaseQuickAdapter.OnItemClickListener {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<UserList, BaseViewHolder> initAdapter() {
		UserListAdapter mAdapter = new UserListAdapter(R.layout.item_user_list, dataList);
		mAdapter.setOnItemClickListener(this);
		return mAdapter;
	}

	@Override
	public List<UserList> filterResponse(String response) {
		List<UserList> mList = null;
		if (API.filterJson(response)) {
			mList = API.parseJson(response, UserList.class);
			// dataList still holds the earlier rows at this point, so the total counts them plus
			// the new page; for example, 20 shown and 10 parsed gives 30.
			int all_count = dataList.size() + mList.size();
			filterResponseFinish(all_count);
		}
		return mList;
	}

	/**
	 * Empty hook that subclasses override to react to the total; filterResponse calls it only for
	 * replies that pass API.filterJson.
	 */
	public void filterResponseFinish(int all_count){
		
	}
}
