/*
 * Sets up a JZVideoPlayerStandard with the url from the intent and loads the cover picture into
 * its thumbnail view. The back key goes to the player first, and pausing releases every player, so
 * playback stops when the screen leaves the front.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;

/**
 * Plays one video: extra "url" (a url or a file path) with the cover picture "image".
 */
public class JZVideoPlayerActivity extends AbsBaseActivity {

	private JZVideoPlayerStandard videoplayer;
	private String url, image;

	@Override
	public void initIntent(Intent intent) {
		url = intent.getStringExtra("url");
		image = intent.getStringExtra("image");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_jz_video_player);
	}

	@Override
	public void initView() {
		videoplayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
	}

	@Override
	public void initData() {
		// The empty string is the title passed to the player.
		videoplayer.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
		AfApplication.imageLoader.loadImage(image, videoplayer.thumbImageView);
	}

	@Override
	public void onBackPressed() {
		// backPress returns true when the player handled the key itself, for example by leaving
		// full screen.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JZVideoPlayer.releaseAllVideos();
	}
}
