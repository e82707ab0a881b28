// Stand-in for com.theartofdev.edmodo.cropper.CropImage (Android-Image-Cropper, not served by the registry): starts
// CropImageActivity on an image Uri with the aspect ratio asked for, under request code 203, and reads the Uri of the
// cropped file back out of the result Intent.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

	static final String EXTRA_SOURCE = "crop_source_uri";
	static final String EXTRA_ASPECT_X = "crop_aspect_x";
	static final String EXTRA_ASPECT_Y = "crop_aspect_y";
	static final String EXTRA_RESULT = "crop_result_uri";

	private CropImage() {
	}

	public static ActivityBuilder activity(Uri uri) {
		return new ActivityBuilder(uri);
	}

	/** The crop screen's answer, or null when it was left without cropping. */
	public static ActivityResult getActivityResult(Intent data) {
		if (data == null) {
			return null;
		}
		Uri uri = data.getParcelableExtra(EXTRA_RESULT);
		return uri == null ? null : new ActivityResult(uri);
	}

	public static final class ActivityBuilder {
		private final Uri source;
		private int aspectX;
		private int aspectY;

		ActivityBuilder(Uri source) {
			this.source = source;
		}

		/** Width to height of the crop frame; none set means the frame may take the whole image. */
		public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
			this.aspectX = aspectX;
			this.aspectY = aspectY;
			return this;
		}

		public void start(Activity activity) {
			Intent intent = new Intent(activity, CropImageActivity.class)
					.putExtra(EXTRA_SOURCE, source)
					.putExtra(EXTRA_ASPECT_X, aspectX)
					.putExtra(EXTRA_ASPECT_Y, aspectY);
			activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	public static final class ActivityResult {
		private final Uri uri;

		ActivityResult(Uri uri) {
			this.uri = uri;
		}

		/** The cropped image, a JPEG file in the app's cache. */
		public Uri getUri() {
			return uri;
		}
	}
}
