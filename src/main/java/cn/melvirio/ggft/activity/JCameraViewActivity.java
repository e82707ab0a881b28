// Stand-in for the recording camera screen (the camera is a device): it asks the device's own camera
// app for a picture or a video and returns a result only when the device gives one; where no camera
// app is there it says so and returns nothing.
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture or records a video. Result: "type" 2 with "image_path", or "type" 1 with
 * "video_path", its cover picture "video_path_img" and "video_duration" (ms).
 */
public class JCameraViewActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * Request codes that tell onActivityResult which capture came back.
	 */
	private static final int REQUEST_PICTURE = 1;
	private static final int REQUEST_VIDEO = 2;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_jcamera_view);
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_camera_close).setOnClickListener(this);
		findViewById(R.id.tv_camera_picture).setOnClickListener(this);
		findViewById(R.id.tv_camera_video).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_camera_close:
			finish();
			break;
		case R.id.tv_camera_picture:
			capture(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
			break;
		case R.id.tv_camera_video:
			capture(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
			break;
		}
	}

	private void capture(Intent intent, int requestCode) {
		// A null result means no installed app handles the intent, so the screen shows a toast
		// instead of starting it.
		if (intent.resolveActivity(getPackageManager()) == null) {
			AtyUtils.showShort(mActivity, R.string.camera_unavailable, false);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves this screen open with no result set.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			// ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns a small Bitmap in the "data"
			// extra, and that bitmap is what gets saved here.
			if (requestCode == REQUEST_PICTURE && data.getExtras() != null && data.getExtras().get("data") != null) {
				File image = newFile(".jpg");
				save((Bitmap) data.getExtras().get("data"), image);
				setResult(RESULT_OK, new Intent().putExtra("type", 2).putExtra("image_path", image.getPath()));
				finish();
			} else if (requestCode == REQUEST_VIDEO && data.getData() != null) {
				File video = newFile(".mp4");
				// Copies the returned content URI into this app's own file in 8 KB chunks, so the
				// result carries a plain file path.
				InputStream in = getContentResolver().openInputStream(data.getData());
				try {
					OutputStream out = new FileOutputStream(video);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				// Reads the duration, a millisecond string, and a frame from the copied file.
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(video.getPath());
				String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				Bitmap frame = retriever.getFrameAtTime();
				retriever.release();
				// The cover path goes into the result whether or not a frame was written to it.
				File cover = newFile(".jpg");
				if (frame != null) {
					save(frame, cover);
				}
				setResult(RESULT_OK, new Intent().putExtra("type", 1)
						.putExtra("video_path", video.getPath())
						.putExtra("video_path_img", cover.getPath())
						.putExtra("video_duration", duration == null ? 0 : Long.parseLong(duration)));
				finish();
			}
		} catch (IOException e) {
			AtyUtils.e("JCameraViewActivity", e);
		}
	}

	private File newFile(String suffix) {
		File dir = getExternalFilesDir(null);
		// The name comes from the current millisecond time. getExternalFilesDir returns null when
		// external storage is unavailable, so the cache dir is used instead.
		return new File(dir != null ? dir : getCacheDir(), "camera_" + System.currentTimeMillis() + suffix);
	}

	private static void save(Bitmap bitmap, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
