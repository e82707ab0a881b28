// Stand-in for EaseUI (the chat UI kit over Tencent TIM): EaseConversationListFragment, the logged-in user's
// conversations kept by TIM (those with messages, latest first): name, last message and unread count, filtered
// by the search bar. It refreshes when shown and when TIM delivers a message; a tap goes to the listener, which
// also gets to set up the list view.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.melvirio.ggft.R;

/**
 * Lists the TIM conversations that have at least one message, newest first. Each row shows only
 * the name, the last message text and the unread count, with no avatar or time as EaseUI's list
 * has. A last message that is neither text nor a voice or video call shows as an empty line here,
 * not as a label for its kind.
 */
public class EaseConversationListFragment extends Fragment implements TIMMessageListener {

	private EditText et_ease_query;
	private ListView lv_ease_conversation;
	private EaseConversationListItemClickListener listItemClickListener;
	private final List<TIMConversation> conversations = new ArrayList<>();
	private ConversationAdapter adapter;

	public EaseConversationListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		et_ease_query = (EditText) view.findViewById(R.id.et_ease_query);
		lv_ease_conversation = (ListView) view.findViewById(R.id.lv_ease_conversation);
		adapter = new ConversationAdapter();
		lv_ease_conversation.setAdapter(adapter);
		lv_ease_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listItemClickListener != null) {
					listItemClickListener.onListItemClicked(conversations.get(position));
				}
			}
		});
		lv_ease_conversation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return listItemClickListener != null && listItemClickListener.onListItemLongClicked(conversations.get(position));
			}
		});
		et_ease_query.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refresh();
			}
		});
		if (listItemClickListener != null) {
			listItemClickListener.setUpView(lv_ease_conversation);
		}
	}

	public void setConversationListItemClickListener(EaseConversationListItemClickListener listItemClickListener) {
		this.listItemClickListener = listItemClickListener;
	}

	public View getSearchBar() {
		return et_ease_query;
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
		refresh();
		return false;
	}

	private void refresh() {
		if (adapter == null) {
			return;
		}
		String query = et_ease_query.getText().toString().trim();
		conversations.clear();
		for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
			if (lastMessage(c) != null && (query.isEmpty() || EaseUserUtils.getNick(c.getPeer()).contains(query))) {
				conversations.add(c);
			}
		}
		Collections.sort(conversations, new Comparator<TIMConversation>() {
			@Override
			public int compare(TIMConversation a, TIMConversation b) {
				return Long.compare(lastMessage(b).timestamp(), lastMessage(a).timestamp());
			}
		});
		adapter.notifyDataSetChanged();
	}

	private static TIMMessage lastMessage(TIMConversation c) {
		List<TIMMessage> last = c.getLastMsgs(1);
		return last.isEmpty() ? null : last.get(0);
	}

	/** The text of a message, or the kind of call it is about. */
	private String digest(TIMMessage msg) {
		String text = EaseCommonUtils.getMessageText(msg);
		if (text != null) {
			return text;
		} else if (EaseCommonUtils.getTIMCustomElem(msg, "is_voice_call") != null) {
			return "[" + getString(R.string.ease_voice_call) + "]";
		} else if (EaseCommonUtils.getTIMCustomElem(msg, "is_video_call") != null) {
			return "[" + getString(R.string.ease_video_call) + "]";
		}
		return "";
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public TIMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
			}
			TIMConversation c = getItem(position);
			long unread = c.getUnreadMessageNum();
			((TextView) convertView.findViewById(R.id.tv_ease_name)).setText(EaseUserUtils.getNick(c.getPeer()));
			((TextView) convertView.findViewById(R.id.tv_ease_message)).setText(digest(lastMessage(c)));
			TextView tv_ease_unread = (TextView) convertView.findViewById(R.id.tv_ease_unread);
			tv_ease_unread.setText(String.valueOf(unread));
			tv_ease_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	public interface EaseConversationListItemClickListener {

		void onListItemClicked(TIMConversation conversation);

		boolean onListItemLongClicked(TIMConversation conversation);

		/** Lets the host set up the list view once it exists. */
		void setUpView(ListView listView);
	}
}
