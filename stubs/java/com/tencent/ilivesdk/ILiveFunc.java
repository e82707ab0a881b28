// Stand-in for Tencent iLive SDK: ILiveFunc, null-safe helpers that pass a result to an ILiveCallBack (here, or
// on the main looper).
package com.tencent.ilivesdk;

import android.os.Handler;
import android.os.Looper;

public class ILiveFunc {

	private static Handler mainHandler;

	@SuppressWarnings("unchecked")
	public static void notifySuccess(ILiveCallBack callBack, Object data) {
		if (callBack != null) {
			callBack.onSuccess(data);
		}
	}

	public static void notifyError(ILiveCallBack callBack, String module, int errCode, String errMsg) {
		if (callBack != null) {
			callBack.onError(module, errCode, errMsg);
		}
	}

	public static void notifyMainSuccess(final ILiveCallBack callBack, final Object data) {
		if (callBack != null) {
			mainHandler().post(new Runnable() {
				@Override
				public void run() {
					notifySuccess(callBack, data);
				}
			});
		}
	}

	public static void notifyMainError(final ILiveCallBack callBack, final String module, final int errCode, final String errMsg) {
		if (callBack != null) {
			mainHandler().post(new Runnable() {
				@Override
				public void run() {
					callBack.onError(module, errCode, errMsg);
				}
			});
		}
	}

	private static synchronized Handler mainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
