/*
 * Static helpers with no shared state, each standing alone.
 */
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers for screens: toasts, text of views, formatting, logging.
 */
public class AtyUtils {

	/**
	 * The boolean of the show methods is kept for the callers; every toast shows the same way.
	 */
	public static void showShort(Context context, int resId, boolean b) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, CharSequence text, boolean b) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence text, boolean b) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static String getText(TextView tv) {
		// Trimmed, so isTextEmpty treats whitespace-only text as empty and isSameText ignores
		// outer spaces.
		return tv.getText().toString().trim();
	}

	public static boolean isTextEmpty(TextView tv) {
		return TextUtils.isEmpty(getText(tv));
	}

	public static boolean isSameText(TextView tv1, TextView tv2) {
		return TextUtils.equals(getText(tv1), getText(tv2));
	}

	public static String get2Point(double d) {
		// Locale.US keeps the decimal point a '.' whatever the device locale; 3.456 gives "3.46".
		return String.format(Locale.US, "%.2f", d);
	}

	public static void i(String tag, Object msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(String tag, Object msg) {
		if (msg instanceof Throwable) {
			// Passing the Throwable as the third argument logs its stack trace too; tag and
			// message go through String.valueOf, so null becomes "null".
			Log.e(String.valueOf(tag), String.valueOf(msg), (Throwable) msg);
		} else {
			Log.e(String.valueOf(tag), String.valueOf(msg));
		}
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Hides the middle four digits of a phone number: 138****5678.
	 */
	public static String formatMobile(String phone) {
		// Shorter values are returned unchanged, null included.
		if (phone == null || phone.length() < 7) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/**
	 * Cuts a list into consecutive lists of size items (the last may be shorter).
	 */
	public static <T> List<List<T>> splitList(List<T> list, int size) {
		List<List<T>> result = new ArrayList<List<T>>();
		// size must be positive. Example: five items with size 2 give lists of 2, 2 and 1; each is
		// copied out of the subList so it does not depend on the source list.
		for (int i = 0; i < list.size(); i += size) {
			result.add(new ArrayList<T>(list.subList(i, Math.min(i + size, list.size()))));
		}
		return result;
	}

	public static void openBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a non-Activity context, such as the application context, start the
		// browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
