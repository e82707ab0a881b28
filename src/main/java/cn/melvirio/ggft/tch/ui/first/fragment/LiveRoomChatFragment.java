package cn.melvirio.ggft.tch.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.ggft.adapter.LiveRoomChatMsgAdapter;
import cn.melvirio.ggft.base.AbsBaseFragment;
import cn.melvirio.ggft.bean.LiveRoomChatMsg;
import cn.melvirio.ggft.tch.R;

import com.alibaba.fastjson.JSON;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat panel of the live room. Messages travel as the JSON of a LiveRoomChatMsg {name, text},
 * which is how the room reads the texts it receives.
 */
public class LiveRoomChatFragment extends AbsBaseFragment {

	private RecyclerView rv_chat;
	private List<LiveRoomChatMsg> list = new ArrayList<>();
	private LiveRoomChatMsgAdapter adapter;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_live_room_chat, container, false);
	}

	@Override
	public void initView(View view) {
		rv_chat = (RecyclerView) view.findViewById(R.id.rv_chat);
		rv_chat.setLayoutManager(new LinearLayoutManager(mActivity));
		adapter = new LiveRoomChatMsgAdapter(0, list, false);
		rv_chat.setAdapter(adapter);
	}

	@Override
	public void initData() {
	}

	/**
	 * Sends the text to the classroom under this user's nickname; it is listed once sent.
	 */
	public void sendText(String text) {
		final LiveRoomChatMsg msg = new LiveRoomChatMsg();
		msg.name = (String) SpUtils.getData(AfApplication.appContext, "user_nick_name", "");
		msg.text = text;
		TICManager.getInstance().sendGroupTextMessage(JSON.toJSONString(msg), new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
				onRecvMessage(msg);
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				AtyUtils.showShort(mActivity, errMsg, false);
			}
		});
	}

	/** Adds a message at the bottom of the list and scrolls to it. */
	public void onRecvMessage(LiveRoomChatMsg msg) {
		list.add(msg);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			rv_chat.scrollToPosition(list.size() - 1);
		}
	}
}
