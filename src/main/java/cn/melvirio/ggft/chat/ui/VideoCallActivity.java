package cn.melvirio.ggft.chat.ui;

/**
 * Video call screen: the voice call screen with the video's place (no camera stream here).
 */
public class VideoCallActivity extends VoiceCallActivity {

	@Override
	public int initCallType() {
		return 1;
	}
}
