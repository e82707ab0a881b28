package zm.http.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cn.melvirio.aframework.app.AfApplication;

/**
 * One Volley RequestQueue for the application, made on first use. Volley delivers every
 * response and error later on the main thread, never inside request().
 */
public class ZmVolley {

	private static RequestQueue requestQueue;
	private static Context queueContext;

	private static synchronized RequestQueue getRequestQueue() {
		// A new Application (a new process, or a new test) gets its own queue.
		if (requestQueue == null || queueContext != AfApplication.appContext) {
			if (requestQueue != null) {
				requestQueue.stop();
			}
			queueContext = AfApplication.appContext;
			requestQueue = Volley.newRequestQueue(queueContext);
		}
		return requestQueue;
	}

	public static void request(Request<?> request) {
		getRequestQueue().add(request);
	}

	public static void request(Request<?> request, Object tag) {
		request.setTag(tag);
		getRequestQueue().add(request);
	}

	/**
	 * Cancels the requests sent with this tag: their listeners are not called any more.
	 */
	public static synchronized void cancelAll(Object tag) {
		if (requestQueue != null && tag != null) {
			requestQueue.cancelAll(tag);
		}
	}
}
