/*
 * A compound view that records a voice clip through an external recorder view and then replaces
 * its push-to-talk label with a play and delete row. Touches on the label are forwarded to the
 * recorder set by setVoiceRecorderView, with this view as the callback. onVoiceRecordComplete
 * caches the path and length, hands them to the player together with msgId, and swaps which part
 * is visible. Delete reverses that swap, so the view alternates between a recording mode and a
 * playback mode.
 */
package cn.melvirio.ggft.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.ggft.R;
import cn.melvirio.wxvoiceselector.EaseVoicePlayerView;
import cn.melvirio.wxvoiceselector.EaseVoiceRecorderView;

public class VoiceRecordPlayView_Small extends RelativeLayout implements View.OnClickListener, EaseVoiceRecorderView.EaseVoiceRecorderCallback {

	private LinearLayout ll_voice;
	private RelativeLayout rl_voice_play;
	private RelativeLayout rl_voice_delete;
	private EaseVoicePlayerView playerView;
	private TextView tv_push_to_talk;
	private EaseVoiceRecorderView voiceRecorderView;
	private String voiceFilePath;
	/**
	 * Stays "1" unless setMsgId is called, and it is only read when a recording completes.
	 */
	private String msgId = "1";
	/**
	 * 0 until a clip is recorded, and 0 again after delete.
	 */
	private int voiceTimeLength;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public VoiceRecordPlayView_Small(Context context) {
		super(context);
		init(context);
	}

	public VoiceRecordPlayView_Small(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VoiceRecordPlayView_Small(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * All three constructors route here. Inflating with this view as the root is what lets
	 * findViewById resolve the child ids below.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.voice_record_play_view_small, this);

		tv_push_to_talk = (TextView) findViewById(R.id.tv_push_to_talk);
		ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
		rl_voice_play = (RelativeLayout) findViewById(R.id.rl_voice_play);
		playerView = (EaseVoicePlayerView) findViewById(R.id.playerView);
		rl_voice_delete = (RelativeLayout) findViewById(R.id.rl_voice_delete);

		tv_push_to_talk.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Until setVoiceRecorderView is called, this returns false, so the label does not
				// consume the gesture and nothing is recorded.
				return voiceRecorderView != null ? voiceRecorderView.onPressToSpeakBtnTouch(v, event, VoiceRecordPlayView_Small.this) : false;
			}
		});
		rl_voice_play.setOnClickListener(this);
		rl_voice_delete.setOnClickListener(this);
	}

	@Override
	public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
		this.voiceFilePath = voiceFilePath;
		this.voiceTimeLength = voiceTimeLength;
		// msgId is read at this moment; calling setMsgId afterwards does not change what the
		// player holds.
		playerView.setDataSource(msgId, voiceFilePath, voiceTimeLength);
		tv_push_to_talk.setVisibility(View.GONE);
		ll_voice.setVisibility(View.VISIBLE);
	}

	public void setVoiceRecorderView(EaseVoiceRecorderView voiceRecorderView) {
		this.voiceRecorderView = voiceRecorderView;
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden delete button takes no space in the layout.
	 */
	public void hideDelete(boolean isHidden) {
		rl_voice_delete.setVisibility(isHidden ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_voice_play:
				playerView.play();
				break;
			// Returns the view to push-to-talk mode. The cached path and length are reset here
			// as well.
			case R.id.rl_voice_delete:
				playerView.clearDataSource();
				voiceFilePath = null;
				voiceTimeLength = 0;
				tv_push_to_talk.setVisibility(View.VISIBLE);
				ll_voice.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Returns null before any recording and after delete; callers should treat null as meaning
	 * there is no clip.
	 */
	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	/**
	 * Despite its name, this returns the recorded duration and not a file size; 0 means there is
	 * no clip.
	 */
	public int getVoiceFileLength() {
		return voiceTimeLength;
	}
}
