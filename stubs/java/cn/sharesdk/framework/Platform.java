// Stand-in for ShareSDK (third-party sign-in and sharing service, not available here): Platform, one of the
// sign-in/share platforms (QQ, QZone, WeChat, WeChat Moments). The platform can't be reached: showUser and share
// report onError to the listener, asynchronously on the main thread; no account is ever authorized.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** False: nothing is ever authorized. */
	public boolean isAuthValid() {
		return false;
	}

	public void removeAccount(boolean removeCookie) {
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Asks for the signed-in user's profile: reports the platform unavailable (ACTION_USER_INFOR). */
	public void showUser(String account) {
		reportUnavailable(ACTION_USER_INFOR);
	}

	/** Shares: reports the platform unavailable (ACTION_SHARE). */
	public void share(ShareParams params) {
		reportUnavailable(ACTION_SHARE);
	}

	private void reportUnavailable(final int action) {
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onError(Platform.this, action, new IllegalStateException(name + " is not available"));
				}
			}
		});
	}

	/** What a share sends. */
	public static class ShareParams {

		public String title, titleUrl, text, imageUrl, imagePath, site, siteUrl, url;
		public Bitmap imageData;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
