package zm.imageloader;

import android.graphics.Bitmap;

/**
 * Told on the main thread whether an image loaded, with the bitmap when it did.
 */
public interface LoadingBitmapListener {

	void loadingBitmapSuccess(Bitmap bitmap);

	void loadingBitmapFailed();
}
