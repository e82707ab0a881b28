/*
 * Issues unique, increasing sequence numbers and delivers callback results, either on the calling
 * thread or posted to the main thread through BoardSDK. Every notify method skips a null callback.
 */
package com.tencent.boardsdk.utils;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;

/**
 * Sequence numbers and callback delivery. The notify methods accept a null callback; the Main
 * variants deliver on the main thread.
 */
public class Utils {
    /**
     * Shared by all callers and guarded by the class lock that generateSequence holds.
     */
    private static long lastSequence = 0;

    /**
     * Unique and increasing: microseconds of the clock, or one more than the last value.
     */
    public static synchronized long generateSequence() {
        // Takes the larger of last+1 and the clock in microseconds: at 1000 ms, two calls in the
        // same millisecond give 1000000 and then 1000001, and if the clock steps back the values
        // still increase.
        lastSequence = Math.max(lastSequence + 1, System.currentTimeMillis() * 1000);
        return lastSequence;
    }

    public static <T> void notifySuccess(IWbCallBack<T> callBack, T data) {
        if (callBack != null) {
            callBack.onSuccess(data);
        }
    }

    public static void notifyError(IWbCallBack callBack, String module, int errCode, String errMsg) {
        if (callBack != null) {
            callBack.onError(module, errCode, errMsg);
        }
    }

    public static void notifyProgress(IWbProgressCallBack callBack, int percentage) {
        if (callBack != null) {
            callBack.onPrgress(percentage);
        }
    }

    /**
     * Only captures the arguments and posts them; the null check and the callback happen when the
     * posted task runs on the main thread.
     */
    public static <T> void notifyMainSuccess(final IWbCallBack<T> callBack, final T data) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifySuccess(callBack, data);
            }
        });
    }

    public static void notifyMainError(final IWbCallBack callBack, final String module, final int errCode, final String errMsg) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyError(callBack, module, errCode, errMsg);
            }
        });
    }

    public static void notifyMainProgress(final IWbProgressCallBack callBack, final int percentage) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyProgress(callBack, percentage);
            }
        });
    }
}
