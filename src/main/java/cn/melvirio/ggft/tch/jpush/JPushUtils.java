/*
 * Holds one lazily created instance whose init turns push debug logging on or off and then starts
 * the push SDK with the given context.
 */
package cn.melvirio.ggft.tch.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts the push service for the teacher app.
 */
public class JPushUtils {

	private static JPushUtils instance;

	public static synchronized JPushUtils getInstance() {
		if (instance == null) {
			instance = new JPushUtils();
		}
		return instance;
	}

	private JPushUtils() {
	}

	public void init(Context context, boolean debug) {
		JPushInterface.setDebugMode(debug);
		JPushInterface.init(context);
	}
}
