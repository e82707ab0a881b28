// Stand-in for EaseUI (the chat UI kit over Tencent TIM): EaseImageLoader, the app's way of loading an image
// (url or resource id) into a view, with an optional error image.
package com.hyphenate.easeui.model;

import android.widget.ImageView;

public interface EaseImageLoader {

	void loadImage(String imageUrl, ImageView imageView);

	void loadImage(String imageUrl, ImageView imageView, int defaultImageId);

	void loadImage(Integer imageId, ImageView imageView);

	void loadImage(Integer imageId, ImageView imageView, int defaultImageId);
}
