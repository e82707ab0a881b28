/*
 * Records a voice message while a push-to-talk button is held and shows a recording overlay.
 * onPressToSpeakBtnTouch maps the touch stream onto startRecording, the cancel hint, and then
 * either stopRecording or discardRecording. The recorder, the output file and the start time carry
 * over from the down event to the up event. While recording, a main-thread runnable samples the
 * microphone level every 100 ms until the recorder is cleared.
 */
package cn.melvirio.wxvoiceselector;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * The "recording" overlay for a push-to-talk button: the host passes the button's touches to
 * {@link #onPressToSpeakBtnTouch}. Pressing records an AMR file with MediaRecorder and shows the
 * overlay with the microphone level; releasing ends it and reports the file and its length in
 * seconds; sliding up off the button and releasing drops the recording.
 */
public class EaseVoiceRecorderView extends RelativeLayout {

	/**
	 * Fifteen level images, ordered from quiet to loud.
	 */
	private static final int[] MIC_IMAGES = { R.drawable.ease_record_animate_00, R.drawable.ease_record_animate_01,
			R.drawable.ease_record_animate_02, R.drawable.ease_record_animate_03, R.drawable.ease_record_animate_04,
			R.drawable.ease_record_animate_05, R.drawable.ease_record_animate_06, R.drawable.ease_record_animate_07,
			R.drawable.ease_record_animate_08, R.drawable.ease_record_animate_09, R.drawable.ease_record_animate_10,
			R.drawable.ease_record_animate_11, R.drawable.ease_record_animate_12, R.drawable.ease_record_animate_13,
			R.drawable.ease_record_animate_14 };

	private ImageView mic_image;
	private TextView recording_hint;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable micLevel = new Runnable() {
		@Override
		public void run() {
			if (recorder != null) {
				// Scales the peak amplitude since the last sample (up to 32767) onto indexes 0 to
				// 14; for example, 16384 * 15 / 32768 = 7. The clamp keeps the index in range.
				int level = recorder.getMaxAmplitude() * MIC_IMAGES.length / 32768;
				mic_image.setImageResource(MIC_IMAGES[Math.max(0, Math.min(level, MIC_IMAGES.length - 1))]);
				// Reschedules itself; the loop ends at the first run after the recorder is set to
				// null.
				handler.postDelayed(this, 100);
			}
		}
	};

	public interface EaseVoiceRecorderCallback {
		void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
	}

	public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
		mic_image = (ImageView) findViewById(R.id.mic_image);
		recording_hint = (TextView) findViewById(R.id.recording_hint);
	}

	public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setPressed(true);
			startRecording();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger above the button's top edge (negative y) switches the hint to
			// release-to-cancel.
			showHint(event.getY() < 0);
			return true;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			// Releasing above the button drops the recording instead of reporting it.
			if (event.getY() < 0) {
				discardRecording();
			} else {
				int length = stopRecording();
				// A length of 0 means under one second and shows a hint. A length of -1 means
				// nothing was recorded or stopping failed, and any message for it was already
				// shown.
				if (length > 0) {
					if (callback != null) {
						callback.onVoiceRecordComplete(file.getAbsolutePath(), length);
					}
				} else if (length == 0) {
					toast(R.string.The_recording_time_is_too_short);
				}
			}
			return true;
		// Any other action, such as a cancel, drops the recording and leaves the event unhandled.
		default:
			v.setPressed(false);
			discardRecording();
			return false;
		}
	}

	private void startRecording() {
		File dir = getContext().getExternalFilesDir(null);
		if (dir == null) {
			toast(R.string.Send_voice_need_sdcard_support);
			return;
		}
		// Each recording gets a new file named by the current time in milliseconds.
		file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// A failed setup releases the recorder and leaves it null, so the stop on release
			// returns -1.
			recorder.release();
			recorder = null;
			toast(R.string.Recording_without_permission);
			return;
		}
		// The clock, the overlay and the level loop start only once recording has really begun.
		startTime = SystemClock.elapsedRealtime();
		setVisibility(View.VISIBLE);
		showHint(false);
		handler.post(micLevel);
	}

	private void showHint(boolean cancel) {
		recording_hint.setText(cancel ? R.string.release_to_cancel : R.string.move_up_to_cancel);
		recording_hint.setBackgroundResource(cancel ? R.drawable.ease_recording_text_hint_bg : 0);
	}

	/** The length in whole seconds, or -1 when nothing was recording or it failed. */
	private int stopRecording() {
		// The overlay hides even when nothing was recording.
		setVisibility(View.INVISIBLE);
		if (recorder == null) {
			return -1;
		}
		// Whole seconds, truncated: 1.9 s counts as 1 and 0.9 s as 0.
		int length = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// A recorder stopped right after starting has no data; that counts as too short.
			if (length > 0) {
				toast(R.string.recoding_fail);
				length = -1;
			}
		}
		recorder.release();
		recorder = null;
		// The files of recordings that were too short or failed are deleted here.
		if (length <= 0) {
			file.delete();
		}
		return length;
	}

	private void discardRecording() {
		// A recording longer than zero seconds keeps its file through stopRecording, so it is
		// removed here; shorter ones were already deleted.
		if (stopRecording() > 0) {
			file.delete();
		}
	}

	private void toast(int resId) {
		Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
