/*
 * Base for three-column user grids: subclasses supply the request and set userType. This class
 * builds the grid, its spacing, the adapter and the JSON parsing, and opens UserDetailsActivity
 * for a tapped cell. The base recycler fragment calls these hooks to build the list and passes
 * each reply through filterResponse.
 */
package cn.melvirio.ggft.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.UserDetailsActivity;
import cn.melvirio.ggft.adapter.UserGridAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration3;

import java.util.List;

public abstract class UserGridFragment extends AbsBaseRecyclerFragment<UserList> implements BaseQuickAdapter.OnItemClickListener {

	/**
	 * Sent unchanged as the type extra to UserDetailsActivity; it stays 0 unless a subclass sets
	 * it.
	 */
	protected int userType;

	@Override
	public void setRefreshView() {
		rootLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new GridLayoutManager(mActivity, 3);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		// Reads the adapter field, so it expects initAdapter to have run before it.
		GridItemDecoration3 decor = new GridItemDecoration3(mActivity, adapter, true);
		decor.setDecorationHeight(8);
		return decor;
	}

	@Override
	public BaseQuickAdapter<UserList, BaseViewHolder> initAdapter() {
		UserGridAdapter mAdapter = new UserGridAdapter(R.layout.item_user_grid, dataList);
		mAdapter.setOnItemClickListener(this);
		return mAdapter;
	}

	@Override
	public List<UserList> filterResponse(String response) {
		return API.filterJson(response) ? API.parseJson(response, UserList.class) : null;
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Looks up the row in dataList by position rather than through the adapter argument, so
		// both must hold the same list.
		UserList item = dataList.get(position);
		startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("type", userType).putExtra("id", item.id));
	}
}
