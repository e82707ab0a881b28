// Stand-in for EaseUI (the chat UI kit over Tencent TIM): EaseChatInputMenu, the chat screen's input: a text
// field with a send button, and a "+" button that opens the extend menu (the items the chat registered).
// Its child views come from the layout (ease_fragment_chat).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.melvirio.ggft.R;

public class EaseChatInputMenu extends LinearLayout {

	private EditText et_ease_send;
	private ViewGroup ll_ease_extend;
	private ChatInputMenuListener listener;

	public EaseChatInputMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		et_ease_send = (EditText) findViewById(R.id.et_ease_send);
		ll_ease_extend = (ViewGroup) findViewById(R.id.ll_ease_extend);
		findViewById(R.id.btn_ease_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_ease_extend.setVisibility(ll_ease_extend.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.btn_ease_send).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_ease_send.getText().toString();
				if (!TextUtils.isEmpty(content.trim()) && listener != null) {
					et_ease_send.setText("");
					listener.onSendMessage(content);
				}
			}
		});
	}

	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		this.listener = listener;
	}

	/** Adds an item to the extend menu; a tap on it goes to the listener with the item's id. */
	public void registerExtendMenuItem(int nameRes, final int itemId) {
		Button item = new Button(getContext());
		item.setText(nameRes);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onExtendMenuItemClick(itemId, v);
				}
			}
		});
		ll_ease_extend.addView(item);
	}

	public void hideExtendMenuContainer() {
		ll_ease_extend.setVisibility(View.GONE);
	}

	public interface ChatInputMenuListener {

		void onSendMessage(String content);

		void onExtendMenuItemClick(int itemId, View view);
	}
}
