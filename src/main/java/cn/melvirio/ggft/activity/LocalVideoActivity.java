/*
 * Lists the device's videos from MediaStore in a grid, newest first, and returns the tapped one to
 * the caller. initData makes a thumbnail for every video before the adapter is set, all within the
 * onCreate call. A tap writes that video's thumbnail to a JPEG in the cache dir and returns the
 * file path, the thumbnail path and the duration.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.LocalVideoAdapter;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.LocalVideo;

/**
 * 本地视频: the device's videos; a tap returns video_path, video_path_img (its thumbnail, saved as a file) and
 * video_duration.
 */
public class LocalVideoActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener {

	private GridView gv_local_video;
	private List<LocalVideo> datas = new ArrayList<LocalVideo>();

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle(getString(R.string.local_video_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_local_video);
	}

	@Override
	public void initView() {
		gv_local_video = (GridView) findViewById(R.id.gv_local_video);
		gv_local_video.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Video.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				LocalVideo video = new LocalVideo();
				// Indices follow the order of the columns array: 0 is _ID, 1 TITLE, 2
				// DISPLAY_NAME, 3 DATA, 4 DURATION and 5 SIZE.
				video.id = cursor.getLong(0);
				video.title = cursor.getString(1);
				video.display_name = cursor.getString(2);
				video.file_path = cursor.getString(3);
				// MediaStore gives DURATION in milliseconds.
				video.duration = cursor.getLong(4);
				video.size = cursor.getLong(5);
				// The thumbnail can be null when no frame can be decoded; onItemClick checks for
				// this.
				video.thumbnail = ThumbnailUtils.createVideoThumbnail(video.file_path, MediaStore.Video.Thumbnails.MINI_KIND);
				datas.add(video);
			}
			cursor.close();
		}
		gv_local_video.setAdapter(new LocalVideoAdapter(this, datas));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocalVideo video = datas.get(position);
		// The path stays empty when there is no thumbnail or writing it fails.
		String image = "";
		if (video.thumbnail != null) {
			// The file is named by MediaStore id, so tapping the same video again overwrites the
			// same file.
			File file = new File(getCacheDir(), "video_" + video.id + ".jpg");
			// try-with-resources closes the stream even if compress throws.
			try (FileOutputStream out = new FileOutputStream(file)) {
				video.thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
				image = file.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setResult(RESULT_OK, new Intent().putExtra("video_path", video.file_path).putExtra("video_path_img", image)
				.putExtra("video_duration", video.duration));
		finish();
	}
}
