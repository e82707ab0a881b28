// Stand-in for Tencent's xlive native library loader (relay push / speed test engine). The native engine can't be
// had: init only notes the context.
package com.tencent.qcloud;

import android.content.Context;
import android.util.Log;

public class xlive {

	public static void init(Context context) {
		Log.i("xlive", "init: no native relay engine in this build");
	}
}
