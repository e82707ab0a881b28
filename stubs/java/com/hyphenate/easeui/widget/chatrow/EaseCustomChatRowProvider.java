// Stand-in for EaseUI (the chat UI kit over Tencent TIM): EaseCustomChatRowProvider, the app's own kinds of
// message rows.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.tencent.TIMMessage;

public interface EaseCustomChatRowProvider {

	int getCustomChatRowTypeCount();

	int getCustomChatRowType(TIMMessage message);

	EaseChatRowPresenter getCustomChatRow(TIMMessage message, int position, BaseAdapter adapter);
}
