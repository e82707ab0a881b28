/*
 * Fetches image bytes from an http(s) url or a file path and decodes them scaled down on a pool of
 * three threads. It then sets the bitmap on the main thread. loadImage records in viewUrls the url
 * each view was last given. A cached bitmap is set at once; otherwise the load is queued. The
 * posted result is set only while the view's recorded url still matches, so an older load cannot
 * overwrite a reused view.
 */
package zm.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads an image from an http(s) url or a local file path into an ImageView. The placeholder
 * shows at once and stays when the load fails; the image is decoded on a worker thread and set
 * on the main thread, unless the view has been given another url meanwhile. Decoded bitmaps are
 * kept in a memory cache.
 */
public class ZmImageLoader {

	/**
	 * Longest side allowed after sampling. decode doubles the sample until the longer side divided
	 * by it is at most this.
	 */
	private static final int MAX_SIZE = 1280;

	/**
	 * Three workers over an unbounded queue, so extra loads wait in line rather than being
	 * rejected.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	{
		// Idle workers end, so a loader that is no longer used leaves no threads behind.
		executor.allowCoreThreadTimeOut(true);
	}
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let a discarded view drop out of the map without an explicit remove.
	 */
	private final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();
	/**
	 * Capacity is an eighth of the heap limit in bytes, matching sizeOf, which counts each
	 * bitmap's bytes. With a 256 MB limit the cache holds about 32 MB of bitmaps.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, 0, null);
	}

	public void loadImage(String url, ImageView imageView, int placeholderRes) {
		loadImage(url, imageView, placeholderRes, null);
	}

	public void loadImage(String url, ImageView imageView, LoadingBitmapListener listener) {
		loadImage(url, imageView, 0, listener);
	}

	public void loadImage(final String url, final ImageView imageView, int placeholderRes,
			final LoadingBitmapListener listener) {
		viewUrls.put(imageView, url);
		if (placeholderRes != 0) {
			imageView.setImageResource(placeholderRes);
		}
		// A cache hit is set and reported on the calling thread before returning. A null url skips
		// the cache and is queued; decode then yields null, so the listener hears of a failure.
		Bitmap cached = (url == null) ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (listener != null) {
				listener.loadingBitmapSuccess(cached);
			}
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(url);
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The bitmap null check comes first, so url.equals is never reached with a
						// null url. The listener is told of the result even when the view has
						// since been given another url.
						if (bitmap != null && url.equals(viewUrls.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
						if (listener != null) {
							if (bitmap != null) {
								listener.loadingBitmapSuccess(bitmap);
							} else {
								listener.loadingBitmapFailed();
							}
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String url) {
		if (url == null) {
			return null;
		}
		try {
			byte[] bytes = read(url);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			int sample = 1;
			// For example, at 4000x3000, 4000 is above 1280, so sample becomes 2 (2000), then 4
			// (1000), and the image decodes at 1000x750.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static byte[] read(String url) throws IOException {
		InputStream in;
		HttpURLConnection connection = null;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Each of connecting and reading may take up to ten seconds before an IOException ends
			// the load.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				throw new IOException("HTTP " + code + " " + url);
			}
			in = connection.getInputStream();
		} else {
			in = new FileInputStream(new File(url.startsWith("file://") ? url.substring(7) : url));
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Runs whether or not the copy succeeds, so the stream and any connection are released
			// on every path past opening.
			in.close();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
