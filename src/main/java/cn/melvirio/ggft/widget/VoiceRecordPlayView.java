/*
 * Lets the user record one voice clip by holding a push-to-talk label, then play it back or delete
 * it. Touches on the label go to an EaseVoiceRecorderView supplied through setVoiceRecorderView,
 * which reports the finished clip to onVoiceRecordComplete. That method stores the path and
 * length, loads the clip into the player and swaps the label for the playback row. Deleting clears
 * the clip and restores the label, and playing notifies an optional listener.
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

public class VoiceRecordPlayView extends RelativeLayout implements View.OnClickListener, EaseVoiceRecorderView.EaseVoiceRecorderCallback {

    private TextView tv_push_to_talk;
    private LinearLayout ll_voice;
    private RelativeLayout rl_voice_play;
    private EaseVoicePlayerView playerView;
    private RelativeLayout rl_voice_delete;

    /**
     * Until this is set, touches on the label are not consumed and nothing is recorded.
     */
    private EaseVoiceRecorderView voiceRecorderView;
    /** 消息ID，录音和播放按钮事件需要用到 */
    private String msgId = "1";
    /** 录音文件路径， 录音结果时返回 */
    private String voiceFilePath;
    /** 录音文件时长， 录音结果时返回 */
    private int voiceTimeLength;

    public VoiceRecordPlayView(Context context) {
        super(context);
        init(context);
    }

    public VoiceRecordPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRecordPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.voice_record_play_view, this);
        tv_push_to_talk = (TextView) findViewById(R.id.tv_push_to_talk);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        rl_voice_play = (RelativeLayout) findViewById(R.id.rl_voice_play);
        playerView = (EaseVoicePlayerView) findViewById(R.id.playerView);
        rl_voice_delete = (RelativeLayout) findViewById(R.id.rl_voice_delete);

        tv_push_to_talk.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (voiceRecorderView != null) {
                    // This view is passed as the callback, so the finished clip arrives in
                    // onVoiceRecordComplete.
                    return voiceRecorderView.onPressToSpeakBtnTouch(v, event, VoiceRecordPlayView.this);
                } else {
                    return false;
                }
            }
        });

        rl_voice_play.setOnClickListener(this);
        rl_voice_delete.setOnClickListener(this);
    }

    public void setVoiceRecorderView(EaseVoiceRecorderView voiceRecorderView) {
        this.voiceRecorderView = voiceRecorderView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_voice_play:// 播放语音
            // Plays the clip loaded by onVoiceRecordComplete, then notifies the listener if one is
            // set.
            playerView.play();
            if (onVoiceRecordPlayListener != null) {
                onVoiceRecordPlayListener.startPlay();
            }
            break;
        case R.id.rl_voice_delete:// 删除语音
            // After a delete, getVoiceFilePath returns null and getVoiceFileLength returns 0 until
            // the next recording completes.
            playerView.clearDataSource();
            voiceFilePath = null;
            voiceTimeLength = 0;
            tv_push_to_talk.setVisibility(View.VISIBLE);
            ll_voice.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
        this.voiceFilePath = voiceFilePath;
        this.voiceTimeLength = voiceTimeLength;

        // msgId is handed to the player along with the clip, so set it before recording finishes.
        playerView.setDataSource(msgId, voiceFilePath, voiceTimeLength);
        tv_push_to_talk.setVisibility(View.GONE);
        ll_voice.setVisibility(View.VISIBLE);
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public int getVoiceFileLength() {
        return voiceTimeLength;
    }

    /** 隐藏、显示删除按钮 */
    public void hideDelete(boolean isHidden) {
        // Hiding uses GONE, so the delete button also gives up its layout space.
        rl_voice_delete.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    public interface OnVoiceRecordPlayListener {
        void startPlay();
    }

    /**
     * Optional; when it is null, playback still happens and only the notice is skipped.
     */
    private OnVoiceRecordPlayListener onVoiceRecordPlayListener;

    public void setOnVoiceRecordPlayListener(OnVoiceRecordPlayListener onVoiceRecordPlayListener) {
        this.onVoiceRecordPlayListener = onVoiceRecordPlayListener;
    }

}
