/*
 * A user list that supplies no URL and no parameters of its own. Tapping a row opens
 * UserDetailsActivity for that user.
 */
package cn.melvirio.ggft.fragment;

import android.content.Intent;
import android.view.View;

import cn.melvirio.ggft.activity.UserDetailsActivity;
import cn.melvirio.ggft.bean.UserList;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Map;

public class MyStuUserListFragment extends UserListFragment {

	@Override
	public String setUrl() {
		return null;
	}

	@Override
	public Map<String, String> setParams() {
		return null;
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Uses position directly as the dataList index, and sends type extra 2 together with the
		// user's id.
		UserList ur = dataList.get(position);
		startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("type", 2).putExtra("id", ur.id));
	}
}
