// Stand-in for EaseUI (the chat UI kit over Tencent TIM): EaseChatFragment, the chat screen of one conversation
// (arguments "userId" = the peer, "chatType" 1 one-to-one / 2 group). It lists the conversation's text messages
// kept by TIM, sends the typed text through TIM (after the helper has added its attributes) and shows the
// messages TIM delivers for this conversation. Extend menu items (location, calls) go to the helper.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.ggft.R;

/**
 * Shows only the last 100 text messages of a TIM conversation, each as a plain row of sender name
 * and text, and sends only text. EaseUI's chat screen, by contrast, also shows picture, voice and
 * file messages with avatars. registerDefaultExtendMenuItem adds no items here, while EaseUI adds
 * its own camera, picture and location items. The helper's onAvatarClick, onAvatarLongClick,
 * onEnterToChatDetails and onSetCustomChatRowProvider are never called in this stub, and the
 * boolean that onMessageBubbleClick returns is ignored.
 */
public class EaseChatFragment extends Fragment implements TIMMessageListener {

	/** How many of the last messages the list shows. */
	private static final int MESSAGE_COUNT = 100;

	protected String toChatUsername;
	protected int chatType;
	protected EaseTitleBar titleBar;
	protected ListView listView;
	protected EaseChatInputMenu inputMenu;
	protected TIMConversation conversation;

	private EaseChatFragmentHelper chatFragmentHelper;
	private final List<TIMMessage> messages = new ArrayList<>();
	private MessageAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ease_fragment_chat, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		toChatUsername = args.getString("userId");
		chatType = args.getInt("chatType", 1);
		initView(view);
		setUpView();
	}

	protected void initView(View view) {
		titleBar = (EaseTitleBar) view.findViewById(R.id.ease_title_bar);
		listView = (ListView) view.findViewById(R.id.lv_ease_chat);
		inputMenu = (EaseChatInputMenu) view.findViewById(R.id.ease_input_menu);
	}

	protected void setUpView() {
		conversation = TIMManager.getInstance().getConversation(
				chatType == 2 ? TIMConversationType.Group : TIMConversationType.C2C, toChatUsername);
		initTitleBar(titleBar);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (chatFragmentHelper != null) {
					chatFragmentHelper.onMessageBubbleClick(messages.get(position));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (chatFragmentHelper != null) {
					chatFragmentHelper.onMessageBubbleLongClick(messages.get(position));
				}
				return true;
			}
		});
		inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
			@Override
			public void onSendMessage(String content) {
				sendTextMessage(content);
			}

			@Override
			public void onExtendMenuItemClick(int itemId, View view) {
				if (chatFragmentHelper != null) {
					chatFragmentHelper.onExtendMenuItemClick(itemId, view);
				}
			}
		});
		registerDefaultExtendMenuItem();
		registerOtherExtendMenuItem();
	}

	/** Shows the name of the user or group the chat is with. */
	public void initTitleBar(EaseTitleBar titleBar) {
		titleBar.setTitle(EaseUserUtils.getNick(toChatUsername));
	}

	/** The kit's own extend items: none for a chat of text messages. */
	protected void registerDefaultExtendMenuItem() {
	}

	public void registerOtherExtendMenuItem() {
	}

	protected void registerLocationExtendMenuItem() {
		inputMenu.registerExtendMenuItem(R.string.ease_location, 3);
	}

	protected void registerCallVoiceExtendMenuItem() {
		inputMenu.registerExtendMenuItem(R.string.ease_voice_call, 6);
	}

	protected void registerCallVideoExtendMenuItem() {
		inputMenu.registerExtendMenuItem(R.string.ease_video_call, 7);
	}

	public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
		this.chatFragmentHelper = chatFragmentHelper;
	}

	protected void sendTextMessage(String content) {
		TIMMessage message = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(content);
		message.addElement(elem);
		if (chatFragmentHelper != null) {
			chatFragmentHelper.onSetMessageAttributes(message);
		}
		conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onSuccess(TIMMessage msg) {
				refresh();
			}

			@Override
			public void onError(int code, String desc) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		TIMManager.getInstance().addMessageListener(this);
		refresh();
	}

	@Override
	public void onPause() {
		TIMManager.getInstance().removeMessageListener(this);
		super.onPause();
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> msgs) {
		for (TIMMessage msg : msgs) {
			TIMConversation c = msg.getConversation();
			if (c != null && c.getType() == conversation.getType() && c.getPeer().equals(conversation.getPeer())) {
				refresh();
				break;
			}
		}
		return false;
	}

	/** Reloads the text messages of the conversation and marks them read. */
	private void refresh() {
		if (adapter == null || getView() == null) {
			return;
		}
		messages.clear();
		for (TIMMessage msg : conversation.getLastMsgs(MESSAGE_COUNT)) {
			if (EaseCommonUtils.getMessageText(msg) != null) {
				messages.add(msg);
			}
		}
		conversation.setReadMessage();
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	public void onBackPressed() {
		getActivity().finish();
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public TIMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_message, parent, false);
			}
			TIMMessage msg = getItem(position);
			((LinearLayout) convertView).setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
			((TextView) convertView.findViewById(R.id.tv_ease_sender)).setText(EaseUserUtils.getNick(msg.getSender()));
			TextView tv_ease_content = (TextView) convertView.findViewById(R.id.tv_ease_content);
			tv_ease_content.setText(EaseCommonUtils.getMessageText(msg));
			tv_ease_content.setBackgroundResource(msg.isSelf() ? R.color.colorThemeLight : R.color.colorBgLighterGray);
			return convertView;
		}
	}

	/** The app's part of the chat screen. */
	public interface EaseChatFragmentHelper {

		/** Adds the app's attributes to a message about to be sent. */
		void onSetMessageAttributes(TIMMessage message);

		void onEnterToChatDetails();

		void onAvatarClick(String username);

		void onAvatarLongClick(String username);

		boolean onMessageBubbleClick(TIMMessage message);

		void onMessageBubbleLongClick(TIMMessage message);

		/** A tap on an extend menu item (3 location, 6 voice call, 7 video call); true when handled. */
		boolean onExtendMenuItemClick(int itemId, View view);

		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}
}
