package cn.melvirio.wximageselector.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.melvirio.wximageselector.R;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.melvirio.wximageselector.utils.ImageSelectorUtils;

/**
 * A grid of picked photos (file paths) with a delete mark on each and an "add" cell while fewer than
 * the maximum are held. The add cell opens the image selector for the remaining count under the
 * loader's request code (the host passes the result to {@link #addPhotos(List)}); when the loader
 * says {@link PhotoPickerImageLoader#isUploadSelf()}, the host picks itself in
 * {@link PhotoPickerImageLoader#onClickAddPic()}. A photo's tap shows the photos full size.
 */
public class PhotoPickerGridView extends GridView {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	/** Longest side of a photo sent as base64. */
	private static final int MAX_SIZE = 1280;

	private final ArrayList<String> photos = new ArrayList<String>();
	private int max = 9;
	private PhotoPickerImageLoader imageLoader;
	private final PhotoAdapter adapter = new PhotoAdapter();

	public interface PhotoPickerImageLoader extends Serializable {
		void loadImage(String path, ImageView iv);

		int getRequestCode();

		/** The cell layout (holding iv_picker_add and iv_picker_del), or 0 for the default one. */
		int getLayoutId();

		void onClickAddPic();

		void deletePic();

		boolean isUploadSelf();
	}

	public interface GetBase64PhotosListener {
		void getBase64Photos(String base64);
	}

	public PhotoPickerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "numColumns") == null) {
			setNumColumns(3);
		}
		setAdapter(adapter);
	}

	/** Grows to show every row, as it sits inside scrolling screens. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public void setMax(int max) {
		this.max = max;
		adapter.notifyDataSetChanged();
	}

	public void setImageLoader(PhotoPickerImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		adapter.notifyDataSetChanged();
	}

	/** Appends the paths, up to the maximum. */
	public void addPhotos(List<String> paths) {
		if (paths != null) {
			for (String path : paths) {
				if (photos.size() < max) {
					photos.add(path);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	public int getPhotoSize() {
		return photos.size();
	}

	/**
	 * Encodes every photo as a JPEG in base64 off the main thread and hands the texts, joined by
	 * separator, to the listener on the main thread ("" when there are none; an unreadable file is
	 * left out).
	 */
	public void getBase64Photos(Context context, final String separator, final GetBase64PhotosListener listener) {
		final List<String> paths = new ArrayList<String>(photos);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final StringBuilder sb = new StringBuilder();
				for (String path : paths) {
					String base64 = toBase64(path);
					if (base64 != null) {
						if (sb.length() > 0) {
							sb.append(separator);
						}
						sb.append(base64);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.getBase64Photos(sb.toString());
					}
				});
			}
		}).start();
	}

	private static String toBase64(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size() < max ? photos.size() + 1 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			return position < photos.size() ? photos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int layoutId = imageLoader != null && imageLoader.getLayoutId() != 0 ? imageLoader.getLayoutId()
					: R.layout.item_photo_picker_grid_view;
			View view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
			ImageView iv_picker_add = (ImageView) view.findViewById(R.id.iv_picker_add);
			ImageView iv_picker_del = (ImageView) view.findViewById(R.id.iv_picker_del);
			if (position < photos.size()) {
				if (imageLoader != null) {
					imageLoader.loadImage(photos.get(position), iv_picker_add);
				}
				iv_picker_del.setVisibility(View.VISIBLE);
				iv_picker_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						photos.remove(position);
						adapter.notifyDataSetChanged();
						if (imageLoader != null) {
							imageLoader.deletePic();
						}
					}
				});
				iv_picker_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getContext().startActivity(new Intent(getContext(), ShowBigImageListActivity.class)
								.putExtra("page", position).putStringArrayListExtra("images", photos));
					}
				});
			} else {
				iv_picker_add.setImageResource(R.drawable.btn_addpic_yes);
				iv_picker_del.setVisibility(View.GONE);
				iv_picker_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (imageLoader == null) {
							return;
						}
						if (imageLoader.isUploadSelf()) {
							imageLoader.onClickAddPic();
						} else {
							ImageSelectorUtils.openPhoto((Activity) getContext(), imageLoader.getRequestCode(), false,
									max - photos.size());
						}
					}
				});
			}
			return view;
		}
	}
}
