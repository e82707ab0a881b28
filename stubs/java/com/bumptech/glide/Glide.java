// Stand-in for com.bumptech.glide.Glide (not served by the registry), only the chain its one caller uses:
// with(context).load(url or resource id)[.error(resource id)].into(imageView). A url goes to the project's own
// zm.imageloader.ZmImageLoader (the error image shows while loading and stays if the load fails); a resource id is set
// directly.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import zm.imageloader.ZmImageLoader;

public class Glide {

	private static ZmImageLoader loader;

	private static synchronized ZmImageLoader loader() {
		if (loader == null) {
			loader = new ZmImageLoader();
		}
		return loader;
	}

	public static RequestManager with(Context context) {
		return new RequestManager();
	}

	public static class RequestManager {

		public Request load(String url) {
			return new Request(url, null);
		}

		public Request load(Integer resourceId) {
			return new Request(null, resourceId);
		}
	}

	public static class Request {
		private final String url;
		private final Integer resourceId;
		private int errorId;

		Request(String url, Integer resourceId) {
			this.url = url;
			this.resourceId = resourceId;
		}

		public Request error(int resourceId) {
			errorId = resourceId;
			return this;
		}

		public void into(ImageView imageView) {
			if (resourceId != null && resourceId != 0) {
				imageView.setImageResource(resourceId);
			} else if (url != null && url.length() > 0) {
				loader().loadImage(url, imageView, errorId);
			} else if (errorId != 0) {
				imageView.setImageResource(errorId);
			}
		}
	}
}
