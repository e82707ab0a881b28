/*
 * Shows a user's groups as a divided vertical list. setUrl and setParams return null, and
 * filterResponse ignores the reply and builds its rows locally, so what appears depends only on
 * pageindex.
 */
package cn.melvirio.ggft.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.GroupListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.GroupList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * 类描述：用户加入和创建的群组
 */
public class UserGroupListFragment extends AbsBaseRecyclerFragment<GroupList> {

	private String user_id;

	public UserGroupListFragment() {
	}

	public UserGroupListFragment(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<GroupList, BaseViewHolder> initAdapter() {
		GroupListAdapter mAdapter = new GroupListAdapter(R.layout.item_group_list, dataList);
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return null;
	}

	@Override
	public Map<String, String> setParams() {
		return null;
	}

	@Override
	public List<GroupList> filterResponse(String result) {
		// Starts empty, so the method never returns null.
		List<GroupList> datas = new ArrayList<>();
		// While pageindex is below 4, each page gets ten groups carrying the same ids, 1 to 10;
		// after that an empty list comes back. For example, pageindex 3 still gives ten rows and
		// pageindex 4 gives none.
		if (pageindex < 4) {
			for (int i = 0; i < 10; i++) {
				GroupList data = new GroupList();
				data.id = String.valueOf(i + 1);
				data.avatar = "http://www.th7.cn/d/file/p/2016/12/20/8667448d0c4fc3c10c5724f852f43319.jpg";
				data.name = "Donald Trump";
				data.member_count = "988";
				datas.add(data);
			}
		}
		return datas;
	}
}
