package com.tencent.boardsdk.log;

import android.content.Context;

/**
 * Sets up the SDK's log; Logger writes to android.util.Log, which needs nothing.
 */
public class LogHelper {

    public static void init(Context context) {
    }
}
