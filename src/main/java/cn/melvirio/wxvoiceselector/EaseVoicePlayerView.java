/*
 * Plays one voice clip per view through a single MediaPlayer shared by every instance, with an
 * animated speaker icon and the length in seconds. The static playingView and player record which
 * view owns the playback. play stops any other owner first. stop releases the player only when the
 * caller is its owner, so a view never frees another view's playback.
 */
package cn.melvirio.wxvoiceselector;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plays one voice clip (a file path or a url) with MediaPlayer: the speaker icon animates while it
 * plays and the length shows in seconds. Only one clip plays at a time; play() on the playing clip
 * stops it.
 */
public class EaseVoicePlayerView extends LinearLayout {

	/** The view whose clip is playing, if any. */
	private static EaseVoicePlayerView playingView;
	/**
	 * Shared by all instances; only the clip of playingView uses it.
	 */
	private static MediaPlayer player;

	private ImageView iv_voice;
	private TextView tv_length;
	private String path;
	private int length;

	public EaseVoicePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_player, this);
		iv_voice = (ImageView) findViewById(R.id.iv_voice);
		tv_length = (TextView) findViewById(R.id.tv_length);
	}

	public void setDataSource(String msgId, String path, int length) {
		// Changing the clip of the playing view ends its playback first.
		if (playingView == this) {
			stop();
		}
		this.path = path;
		showLength(length);
	}

	public void clearDataSource() {
		setDataSource(null, null, 0);
	}

	public void play() {
		if (playingView == this) {
			stop();
			return;
		}
		if (playingView != null) {
			playingView.stop();
		}
		if (path == null) {
			return;
		}
		player = new MediaPlayer();
		// Ownership is taken before setup so that the stop in the catch below releases this
		// player.
		playingView = this;
		try {
			player.setDataSource(path);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// When no length was given, the prepared duration sets it: for example, 4500
					// ms shows as 4".
					if (length == 0 && mp.getDuration() > 0) {
						showLength(mp.getDuration() / 1000);
					}
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					stop();
					return true;
				}
			});
			// Prepares in the background; playback begins in onPrepared, and completion or an
			// error both lead to stop.
			player.prepareAsync();
		} catch (Exception e) {
			stop();
			return;
		}
		iv_voice.setImageResource(R.anim.voice_playing);
		Drawable drawable = iv_voice.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	private void stop() {
		if (playingView == this && player != null) {
			player.release();
			player = null;
			playingView = null;
		}
		// The icon resets even for a view that did not own the player.
		iv_voice.setImageResource(R.drawable.voice_playing_f3);
	}

	private void showLength(int length) {
		this.length = length;
		tv_length.setText(length > 0 ? length + "\"" : "");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A view leaving the window stops its clip if it is the one playing.
		stop();
	}
}
