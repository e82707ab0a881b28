/*
 * Shows the live room's host and members. The room id and room data come in through the
 * constructor and are also saved as arguments, so a re-created fragment gets them back in
 * initArguments. initData draws the host from the data and starts the first member load.
 * getUserList can be called again from outside to reload the members. Each reply replaces the
 * shared list, which the adapter displays and onItemClick indexes into.
 */
package cn.melvirio.ggft.tch.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.ggft.activity.UserDetailsActivity;
import cn.melvirio.ggft.adapter.UserGridAdapter;
import cn.melvirio.ggft.base.AbsBaseFragment;
import cn.melvirio.ggft.bean.LiveRoomData;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Host panel of the live room: the host (from the room data) and the members in the room's
 * ranking list, reloaded by getUserList whenever someone joins or quits.
 */
public class LiveRoomHostVerticalFragment extends AbsBaseFragment implements BaseQuickAdapter.OnItemClickListener {

	/**
	 * Sent as the "roomid" parameter of every member request; it stays 0 if no arguments were
	 * given.
	 */
	private int roomid;
	private LiveRoomData data;
	private ImageView iv_host_avatar;
	private TextView tv_host_name, tv_member_count;
	private RecyclerView rv_member;
	private List<UserList> list = new ArrayList<>();
	private UserGridAdapter adapter;

	public LiveRoomHostVerticalFragment() {
	}

	/**
	 * The fields are set directly for immediate use and copied into the arguments for re-creation;
	 * both must stay in step.
	 */
	public LiveRoomHostVerticalFragment(int roomid, LiveRoomData data) {
		this.roomid = roomid;
		this.data = data;
		Bundle arguments = new Bundle();
		arguments.putInt("roomid", roomid);
		arguments.putSerializable("data", data);
		setArguments(arguments);
	}

	/**
	 * The system re-creates this fragment through the no-argument constructor; roomid and data come
	 * back from the arguments.
	 */
	@Override
	public void initArguments(Bundle arguments) {
		roomid = arguments.getInt("roomid");
		data = (LiveRoomData) arguments.getSerializable("data");
	}

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_live_room_host, container, false);
	}

	@Override
	public void initView(View view) {
		iv_host_avatar = (ImageView) view.findViewById(R.id.iv_host_avatar);
		tv_host_name = (TextView) view.findViewById(R.id.tv_host_name);
		tv_member_count = (TextView) view.findViewById(R.id.tv_member_count);
		rv_member = (RecyclerView) view.findViewById(R.id.rv_member);
		rv_member.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		adapter = new UserGridAdapter(R.layout.item_user_grid3, list);
		adapter.setOnItemClickListener(this);
		rv_member.setAdapter(adapter);
	}

	@Override
	public void initData() {
		// Without room data the host avatar and name are left as the layout has them; the member
		// list still loads.
		if (data != null) {
			AfApplication.imageLoader.loadImage("http://server.example" + data.headImage, iv_host_avatar,
					R.drawable.default_avatar);
			tv_host_name.setText(data.nickName);
		}
		// The count is shown as 0 first, then corrected when the reply arrives.
		setMemberCount();
		getUserList();
	}

	private void setMemberCount() {
		// The size is passed as a String, so the format resource must take its argument as text.
		tv_member_count.setText(String.format(getString(R.string.live_room_member_count), list.size() + ""));
	}

	/** Reloads the room's members. */
	public void getUserList() {
		// Before the view exists initData loads the list anyway.
		if (adapter == null) {
			// A call before initView built the adapter is dropped, since that reload would have no
			// views to fill.
			return;
		}
		ZmStringRequest request = new ZmStringRequest("http://server.example/haowaijiao/app/appTencentChat/get_to_ranking_list",
				API.getParams("roomid", roomid + ""), new VolleyDatasListener<UserList>(this, "直播间成员", UserList.class) {
					@Override
					public void onDatasResponse(List<UserList> datas) {
						// Clearing first makes each reload replace the members rather than append
						// duplicates; a null reply leaves the list empty.
						list.clear();
						if (datas != null) {
							list.addAll(datas);
						}
						adapter.notifyDataSetChanged();
						setMemberCount();
					}
				}, new VolleyErrorListener(this, "直播间成员"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The position indexes list directly, which works because the adapter was built on this
		// same list.
		startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("type", 2).putExtra("id",
				list.get(position).id));
	}
}
