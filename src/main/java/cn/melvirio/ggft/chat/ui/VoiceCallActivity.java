package cn.melvirio.ggft.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.ggft.R;

import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * Voice call screen. The caller's call starts at once; the callee answers or declines. Hang up ends a
 * call that is on, and cancels the caller's call before it is answered.
 */
public class VoiceCallActivity extends CallActivity {

	private TextView tv_call_state;
	private View tv_call_refuse;
	private View tv_call_hangup;
	private View tv_call_answer;

	/** The callee has tapped answer. */
	private boolean isAnswered;
	/** The caller's joinClassroomSuccess runs on its own join, then again when the peer answers. */
	private int joinCount;
	private boolean isConnected;

	@Override
	public int initCallType() {
		return 0;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_call);
	}

	@Override
	public void initView() {
		super.initView();
		tv_call_state = (TextView) findViewById(R.id.tv_call_state);
		tv_call_refuse = findViewById(R.id.tv_call_refuse);
		tv_call_hangup = findViewById(R.id.tv_call_hangup);
		tv_call_answer = findViewById(R.id.tv_call_answer);
		((TextView) findViewById(R.id.tv_call_nick)).setText(EaseUserUtils.getNick(toChatUsername));
		// No camera stream here: a video call shows a placeholder where the video would be.
		findViewById(R.id.tv_call_placeholder).setVisibility(callType == 1 ? View.VISIBLE : View.INVISIBLE);
		tv_call_refuse.setOnClickListener(this);
		tv_call_hangup.setOnClickListener(this);
		tv_call_answer.setOnClickListener(this);
		showState();
	}

	@Override
	public void initData() {
		if (!isInComingCall) {
			handler.sendEmptyMessage(callType == 0 ? WHAT_MSG_CALL_MAKE_VOICE : WHAT_MSG_CALL_MAKE_VIDEO);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_call_answer:
				isAnswered = true;
				showState();
				handler.sendEmptyMessage(WHAT_MSG_CALL_ANSWER);
				break;
			case R.id.tv_call_refuse:
				handler.sendEmptyMessage(WHAT_MSG_CALL_REJECT);
				break;
			case R.id.tv_call_hangup:
				handler.sendEmptyMessage(isConnected || isInComingCall ? WHAT_MSG_CALL_END : WHAT_MSG_CALL_CANCAL);
				break;
		}
	}

	@Override
	public void joinClassroomSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				joinCount++;
				isConnected = isInComingCall || joinCount > 1;
				showState();
			}
		});
	}

	private void showState() {
		boolean ringing = isInComingCall && !isAnswered;
		tv_call_refuse.setVisibility(ringing ? View.VISIBLE : View.GONE);
		tv_call_answer.setVisibility(ringing ? View.VISIBLE : View.GONE);
		tv_call_hangup.setVisibility(ringing ? View.GONE : View.VISIBLE);
		if (isConnected) {
			tv_call_state.setText(R.string.call_connected);
		} else if (ringing) {
			tv_call_state.setText(callType == 1 ? R.string.call_incoming_video : R.string.call_incoming_voice);
		} else if (joinCount > 0) {
			tv_call_state.setText(R.string.call_waiting);
		} else {
			tv_call_state.setText(R.string.call_connecting);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the last call message go out, then ends the call's handler thread.
		callHandlerThread.quitSafely();
	}
}
