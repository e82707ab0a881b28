/*
 * Process-wide entry point that stores the application context and app id and passes them on to
 * TICManager. The server addresses live in mutable statics that start at the release endpoints and
 * can be switched to the test ones.
 */
package com.tencent.ticsdk;

import android.content.Context;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.log.Logger;

public class TICSDK {
    public static final String TAG = "TICSDK";
    /**
     * Lock object for the double-checked creation in getInstance.
     */
    private static final byte[] SYNC = new byte[1];
    private static TICSDK instance;

    public static final String TICSDK_SERVER_TEST = "https://yun.tim.qq.com/v4/ilvb_test/ticsdk_server";
    public static final String RECORD_SERVER_TEST = "https://yun.tim.qq.com/v4/ilvb_test/record";
    public static final String TICSDK_SERVER_RELEASE = "https://yun.tim.qq.com/v4/ilvb_edu/ticsdk_server";
    public static final String RECORD_SERVER_RELEASE = "https://yun.tim.qq.com/v4/ilvb_edu/record";
    public static String TICSDK_SERVER = TICSDK_SERVER_RELEASE;
    public static String RECORD_SERVER = RECORD_SERVER_RELEASE;
    private static final String VERSION = "1.5.6";

    private Context context;
    private int appId;

    public static TICSDK getInstance() {
        if (instance == null) {
            synchronized (SYNC) {
                if (instance == null) {
                    instance = new TICSDK();
                }
            }
        }
        return instance;
    }

    public void initSDK(Context context, int appId) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not retained.
        this.context = context.getApplicationContext();
        this.appId = appId;
        TICManager.getInstance().init(this.context, appId);
    }

    public String getVersion() {
        return VERSION;
    }

    public Context getContext() {
        return context;
    }

    public int getAppId() {
        return appId;
    }

    @Deprecated
    public void enableTestEnv(boolean enable) {
        // Any other app id forces enable to false, so only this app can switch both servers and
        // BoardSDK to the test environment.
        if (appId != 1400127140) {
            enable = false;
        }
        TICSDK_SERVER = enable ? TICSDK_SERVER_TEST : TICSDK_SERVER_RELEASE;
        RECORD_SERVER = enable ? RECORD_SERVER_TEST : RECORD_SERVER_RELEASE;
        Logger.i(TAG, "enableTestEnv:" + enable + " TICSDK_SERVER: " + TICSDK_SERVER);
        BoardSDK.getInstance().enableTestEnv(enable);
    }
}
