/*
 * Requests the current user's own friend-circle posts, passing the user id as both memberId and
 * loginId, and reacts to FriendCircleState events. All other feed handling is inherited.
 */
package cn.melvirio.ggft.fragment;

import cn.melvirio.ggft.model.FriendCircleState;
import cn.melvirio.ggft.net.API;

import com.squareup.otto.Subscribe;

import java.util.Map;

/**
 * 我的朋友圈
 */
public class MyFriendCircleListFragment extends AbsFriendCircleListFragment {

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjMemberNews/memberNews";
	}

	@Override
	public Map<String, String> setParams() {
		// The same id fills both keys, so the viewer and the author of the feed are the same user.
		Map<String, String> map = API.getParams("memberId", API.getUserId());
		map.put("loginId", API.getUserId());
		return map;
	}

	@Override
	@Subscribe
	public void updateFriendCircleState(FriendCircleState state) {
		if (state != null) {
			// States 0, 3 and 4 refresh the whole list. States 1 and 2 call addPraiseSuccess with
			// the post id and is_praise, passing true for 1 and false for 2. Any other state is
			// ignored.
			switch (state.state) {
			case 0:
				onRefresh(refreshLayout);
				break;
			case 1:
				addPraiseSuccess(state.id, true, state.is_praise);
				break;
			case 2:
				addPraiseSuccess(state.id, false, state.is_praise);
				break;
			case 3:
				onRefresh(refreshLayout);
				break;
			case 4:
				onRefresh(refreshLayout);
				break;
			}
		}
	}
}
