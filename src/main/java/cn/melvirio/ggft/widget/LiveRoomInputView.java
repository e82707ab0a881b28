/*
 * Chat input bar for a live room: it inflates an edit box, an emoji button, a send button and an
 * emoji panel. Pressing send, or the keyboard's send action, which is routed to the same click
 * handler, passes non-empty text to the registered OnLiveRoomInputHelper, then hides the keyboard,
 * closes the emoji panel and clears the box; empty text shows a toast instead. The emoji button
 * only toggles the panel's visibility.
 */
package cn.melvirio.ggft.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;

public class LiveRoomInputView extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener {

	private EditText et_content;
	private ImageView iv_emoji;
	private TextView tv_send;
	private RelativeLayout rl_emoji;
	private InputMethodManager mInputMethodManager = null;

	public LiveRoomInputView(Context context) {
		super(context);
		init(context);
	}

	public LiveRoomInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LiveRoomInputView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Fetched before inflating; it may be null, which both keyboard helpers check before use.
		mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inflate(context, R.layout.layout_live_room_input, this);
		et_content = (EditText) findViewById(R.id.et_content);
		iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
		tv_send = (TextView) findViewById(R.id.tv_send);
		rl_emoji = (RelativeLayout) findViewById(R.id.rl_emoji);
		try {
			et_content.setOnEditorActionListener(this);
			iv_emoji.setOnClickListener(this);
			tv_send.setOnClickListener(this);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the send action from the content box is consumed; returning false for any other
		// action leaves it to default handling.
		if (v.getId() == R.id.et_content && actionId == EditorInfo.IME_ACTION_SEND) {
			onClick(tv_send);
			handled = true;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			String content = AtyUtils.getText(et_content);
			// Empty input shows the toast and leaves the box, the keyboard and the panel as they
			// are.
			if (TextUtils.isEmpty(content)) {
				AtyUtils.showShort(getContext(), R.string.input_toast, false);
			} else {
				// With no helper registered the text is dropped, yet the box is still cleared and
				// the keyboard hidden.
				if (onLiveRoomInputHelper != null) {
					onLiveRoomInputHelper.sendText(content);
				}
				hideSoftKeyboard();
				rl_emoji.setVisibility(View.GONE);
				et_content.setText(null);
			}
			break;
		case R.id.iv_emoji:
			// Toggle: GONE becomes VISIBLE, while VISIBLE or INVISIBLE becomes GONE.
			if (rl_emoji.getVisibility() == View.GONE) {
				rl_emoji.setVisibility(View.VISIBLE);
			} else {
				rl_emoji.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	private void showSoftKeyboard() {
		if (mInputMethodManager != null) {
			// Toggles rather than forces: if the keyboard is already showing, this call hides it.
			mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void hideSoftKeyboard() {
		// The Context must be an Activity or the cast throws ClassCastException; nothing happens
		// when no view in that window has focus.
		if (mInputMethodManager != null && ((Activity) getContext()).getCurrentFocus() != null) {
			mInputMethodManager.hideSoftInputFromWindow(((Activity) getContext()).getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Optional receiver of sent text; it may stay null, and each call to the setter replaces the
	 * previous one.
	 */
	private OnLiveRoomInputHelper onLiveRoomInputHelper;

	public void setOnLiveRoomInputHelper(OnLiveRoomInputHelper onLiveRoomInputHelper) {
		this.onLiveRoomInputHelper = onLiveRoomInputHelper;
	}

	public interface OnLiveRoomInputHelper {
		void sendText(String content);
	}
}
