package cn.melvirio.aframework.app;

import android.app.Application;
import android.content.Context;

import zm.imageloader.ZmImageLoader;

/**
 * Holds what the whole app shares: the application context, the image loader and the head
 * put before server HTML shown in a WebView.
 */
public class AfApplication extends Application {

	public static Context appContext;

	public static ZmImageLoader imageLoader;

	/** Fits server HTML to the screen width: images shrink to the page, long words wrap. */
	public static String add;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		imageLoader = new ZmImageLoader();
		add = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
				+ "<style>img{max-width:100% !important;height:auto !important;}body{word-wrap:break-word;}</style></head>";
	}
}
