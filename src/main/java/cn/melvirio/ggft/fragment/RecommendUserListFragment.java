/*
 * A recommended-user list that supplies no URL or parameters and adds a header holding a search
 * box and a tv_my_qrcode entry. Tapping the search box opens SearchUserActivity. Tapping a user
 * row opens UserDetailsActivity with type 2.
 */
package cn.melvirio.ggft.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.SearchUserActivity;
import cn.melvirio.ggft.activity.UserDetailsActivity;
import cn.melvirio.ggft.bean.UserList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

public class RecommendUserListFragment extends UserListFragment implements View.OnClickListener {

	@Override
	public String setUrl() {
		return null;
	}

	@Override
	public Map<String, String> setParams() {
		return null;
	}

	/**
	 * Kept so that a repeated initHeaderView removes the previous header first, leaving exactly
	 * one header on the adapter.
	 */
	private View headerView;
	private RelativeLayout rl_search;
	private TextView tv_my_qrcode;

	@Override
	public void initHeaderView(BaseQuickAdapter<UserList, BaseViewHolder> adapter) {
		// The old header must be detached before the field is replaced; otherwise the adapter
		// would keep the stale view.
		if (headerView != null) {
			adapter.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(mActivity, R.layout.fragment_recommend_user_list_header, null);
		rl_search = (RelativeLayout) headerView.findViewById(R.id.rl_search);
		tv_my_qrcode = (TextView) headerView.findViewById(R.id.tv_my_qrcode);
		rl_search.setOnClickListener(this);
		tv_my_qrcode.setOnClickListener(this);
		adapter.addHeaderView(headerView);
	}

	@Override
	public void onClick(View v) {
		// Both header views share this listener, so the handler dispatches on the view id.
		switch (v.getId()) {
		case R.id.rl_search:
			startActivity(new Intent(mActivity, SearchUserActivity.class));
			break;
		case R.id.tv_my_qrcode:

			break;
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Uses position directly as the dataList index, and sends type extra 2 with the tapped
		// user's id.
		UserList ur = dataList.get(position);
		startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("type", 2).putExtra("id", ur.id));
	}
}
