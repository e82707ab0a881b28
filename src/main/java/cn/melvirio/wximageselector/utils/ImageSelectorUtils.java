package cn.melvirio.wximageselector.utils;

import android.app.Activity;
import android.content.Intent;

import cn.melvirio.wximageselector.ImageSelectorActivity;

/**
 * Opens the image selector; the picked paths come back to onActivityResult under
 * {@link ImageSelectorActivity#SELECT_RESULT}.
 */
public class ImageSelectorUtils {

	public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
		Intent intent = new Intent(activity, ImageSelectorActivity.class);
		intent.putExtra(ImageSelectorActivity.MAX_SELECT_COUNT, maxSelectCount);
		intent.putExtra(ImageSelectorActivity.IS_SINGLE, isSingle);
		activity.startActivityForResult(intent, requestCode);
	}
}
