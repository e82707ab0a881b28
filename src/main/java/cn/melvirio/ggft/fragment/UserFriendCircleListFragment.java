/*
 * Lists the friend-circle posts of one member on top of AbsFriendCircleListFragment's list
 * handling. The constructor stores type and memberId in the arguments and initArguments reads them
 * back. setParams sends memberId together with the current user's id as loginId.
 * updateFriendCircleState, an Otto subscriber, reloads the list or updates one post's praise when
 * a FriendCircleState event arrives.
 */
package cn.melvirio.ggft.fragment;

import android.os.Bundle;

import cn.melvirio.ggft.model.FriendCircleState;
import cn.melvirio.ggft.net.API;

import com.squareup.otto.Subscribe;

import java.util.Map;

/** 
 * 类描述：用户发布的朋友圈
 */
public class UserFriendCircleListFragment extends AbsFriendCircleListFragment {

	private int type;
	private String memberId;

	public UserFriendCircleListFragment() {
	}

	public UserFriendCircleListFragment(int type, String loginId, String memberId) {
		this.type = type;
		this.memberId = memberId;
		Bundle arguments = new Bundle();
		arguments.putInt("type", type);
		arguments.putString("memberId", memberId);
		setArguments(arguments);
	}

	/**
	 * The system re-creates this fragment through the no-argument constructor; type and memberId
	 * come back from the arguments.
	 */
	@Override
	public void initArguments(Bundle arguments) {
		type = arguments.getInt("type");
		memberId = arguments.getString("memberId");
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjMemberNews/memberNews";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("memberId", memberId);
		params.put("loginId", API.getUserId());
		return params;
	}
	
	@Override
	@Subscribe
	public void updateFriendCircleState(FriendCircleState state){
		// A null event is ignored. States 0, 3 and 4 reload through onRefresh, while 1 and 2
		// change one post's praise in place. Any other value matches no case and does nothing.
		if(state != null){
			// 1/2: praise added/cancelled, others reload the list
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
