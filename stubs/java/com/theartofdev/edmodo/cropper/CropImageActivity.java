// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android-Image-Cropper, not served by the registry):
// shows the image with the largest frame of the asked aspect ratio, which the user drags into place; "OK" cuts that
// part out of the bitmap, writes it as a JPEG in the cache and returns its Uri (RESULT_OK); cancel or back returns
// RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user drag a frame of the asked aspect ratio over the image and saves the framed part as
 * a JPEG in the cache. In this stub the frame can only be moved. It keeps the largest size that
 * fits the image and can't be resized by its corners or edges, and the image can't be rotated or
 * flipped, unlike the library's crop screen, which offers all of these.
 */
public class CropImageActivity extends Activity {

	private static final int MAX_SIDE = 2048;

	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bitmap bitmap = load((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE));
		// In this stub an image that can't be read ends the screen with RESULT_CANCELED and no
		// data. The library instead answers with its own error result code and the exception in
		// the result.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropView = new CropView(this, bitmap, intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
				intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));

		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(Color.BLACK);
		TextView cancel = button(android.R.string.cancel);
		TextView done = button(android.R.string.ok);
		bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				crop();
			}
		});

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		root.addView(cropView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	private TextView button(int text) {
		TextView button = new TextView(this);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		int pad = Math.round(14 * getResources().getDisplayMetrics().density);
		button.setPadding(pad, pad, pad, pad);
		return button;
	}

	/** Decodes the image, halving its size until no side exceeds MAX_SIDE. */
	private Bitmap load(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			try (InputStream in = getContentResolver().openInputStream(uri)) {
				BitmapFactory.decodeStream(in, null, bounds);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			try (InputStream in = getContentResolver().openInputStream(uri)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException | SecurityException e) {
			return null;
		}
	}

	private void crop() {
		RectF frame = cropView.frameInBitmap();
		Bitmap source = cropView.bitmap;
		int left = Math.max(0, Math.round(frame.left));
		int top = Math.max(0, Math.round(frame.top));
		int width = Math.min(source.getWidth() - left, Math.round(frame.width()));
		int height = Math.min(source.getHeight() - top, Math.round(frame.height()));
		if (width <= 0 || height <= 0) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
		File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
		finish();
	}

	/** The image fitted into the view, with a movable frame of fixed aspect ratio over it. */
	static class CropView extends View {
		final Bitmap bitmap;
		private final int aspectX;
		private final int aspectY;
		private final Paint shade = new Paint();
		private final Paint border = new Paint();
		private final RectF image = new RectF();
		private final RectF frame = new RectF();
		private float lastX;
		private float lastY;

		CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
			super(context);
			this.bitmap = bitmap;
			this.aspectX = aspectX;
			this.aspectY = aspectY;
			shade.setColor(0x99000000);
			border.setColor(Color.WHITE);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			float iw = bitmap.getWidth() * scale;
			float ih = bitmap.getHeight() * scale;
			image.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
			float fw = image.width();
			float fh = image.height();
			if (aspectX > 0 && aspectY > 0) {
				if (fw * aspectY > fh * aspectX) {
					fw = fh * aspectX / aspectY;
				} else {
					fh = fw * aspectY / aspectX;
				}
			}
			frame.set(image.centerX() - fw / 2, image.centerY() - fh / 2, image.centerX() + fw / 2,
					image.centerY() + fh / 2);
		}

		/** The frame in the bitmap's own pixels (the centred frame if the view was never laid out). */
		RectF frameInBitmap() {
			if (image.isEmpty()) {
				onSizeChanged(bitmap.getWidth(), bitmap.getHeight(), 0, 0);
			}
			float scale = bitmap.getWidth() / image.width();
			return new RectF((frame.left - image.left) * scale, (frame.top - image.top) * scale,
					(frame.right - image.left) * scale, (frame.bottom - image.top) * scale);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, null, image, null);
			canvas.drawRect(image.left, image.top, image.right, frame.top, shade);
			canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shade);
			canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shade);
			canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shade);
			canvas.drawRect(frame, border);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - lastX;
				float dy = event.getY() - lastY;
				dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, dx));
				dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, dy));
				frame.offset(dx, dy);
				lastX = event.getX();
				lastY = event.getY();
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
			}
		}
	}
}
