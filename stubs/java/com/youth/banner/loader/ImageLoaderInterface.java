// Stand-in for com.youth.banner.loader.ImageLoaderInterface (the "banner" view library, not served by the registry):
// the caller's factory of page views for a Banner and the loader of one image into such a view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

	/** Shows {@code path} (one element of the list given to Banner.setImages) in {@code imageView}. */
	void displayImage(Context context, Object path, T imageView);

	/** A new page view. */
	T createImageView(Context context);
}
