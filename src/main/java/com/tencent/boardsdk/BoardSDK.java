/*
 * A process-wide singleton that holds the application context and app id, picks the server base
 * addresses, and posts work to the main thread. init must run before getContext or getAppId return
 * real values. It sets up the DR api, logging and the whiteboard manager, then reports an init
 * event. enableTestEnv swaps two public static address fields that other code reads directly.
 */
package com.tencent.boardsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.stat.ReportEvent;
import com.tencent.boardsdk.board.report.stat.ReportHandler;
import com.tencent.boardsdk.log.LogHelper;
import com.tencent.boardsdk.log.Logger;
import com.tencent.qcloud.dr.TXDRApi;

public class BoardSDK {
    public static final String TAG = "BoardSDK";
    public static final String VERSION = "1.6.8.2";
    private static volatile BoardSDK instance = null;
    /**
     * A one-byte array that serves only as the lock for getInstance.
     */
    private static final byte[] SYNC = new byte[1];

    private static final String WB_SERVER_RELEASE = "https://yun.tim.qq.com/v4/ilvb_edu/";
    private static final String WB_COS_SERVER_RELEASE = "https://cloud.tim.qq.com/v4/ilvb_cos/";
    private static final String WB_SERVER_TEST = "https://test.tim.qq.com/v4/ilvb_test/";
    private static final String WB_COS_SERVER_TEST = "https://cloud-test.tim.qq.com/v4/ilvb_cos_test/";
    /**
     * Public and non-final so that enableTestEnv can swap them; both start on the release pair.
     */
    public static String WB_SERVER = WB_SERVER_RELEASE;
    public static String WB_COS_SERVER = WB_COS_SERVER_RELEASE;

    private Context context;
    private int appId;


    private BoardSDK(){

    }

    public static BoardSDK getInstance(){
        // Double-checked locking: the outer check skips synchronization once the instance exists,
        // and the inner check stops two racing threads from each creating one. The volatile field
        // makes the constructed object visible to other threads.
        if(instance == null){
            synchronized (SYNC) {
                if(instance == null){
                    instance = new BoardSDK();
                }
            }
        }
        return instance;
    }

    public void enableTestEnv(boolean enable){
        // Both fields switch together, so the main server and the storage server always point at
        // the same environment.
        WB_SERVER = enable ? WB_SERVER_TEST : WB_SERVER_RELEASE;
        WB_COS_SERVER = enable ? WB_COS_SERVER_TEST : WB_COS_SERVER_RELEASE;
        Logger.i(TAG, "BoardSDK::enableTestEnv:" + enable + " server url: " + WB_SERVER);
    }

    public int getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context, int appId) {
        // Only the application context is kept, so the long-lived singleton does not pin an
        // Activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        TXDRApi.init(this.context, appId);
        LogHelper.init(context);
        // The manager is re-initialised with its own current config.
        WhiteboardManager.getInstance().init(context, WhiteboardManager.getInstance().getConfig());
        ReportEvent event = new ReportEvent("initsdk", 0, "BoardSDK version: " + VERSION, "");
        ReportHandler.getInstance().report(event);
        // Replaces any handler that runOnMainThread created lazily before init.
        mainHandler = new Handler(Looper.getMainLooper());
        Logger.i(TAG, "init: appId = " + appId + " VERSION = " + VERSION);
    }

    private Handler mainHandler = null;
    public boolean runOnMainThread(Runnable runnable){
        // Created lazily so that posting works even if init has not run yet.
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Returns false when the message could not be queued, for example when the main looper is
        // quitting.
        return mainHandler.post(runnable);
    }
    public boolean runOnMainThread(Runnable runnable, long delayMillis) {
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The delay is in milliseconds and measured against uptime, so time spent in deep sleep
        // does not count.
        return mainHandler.postDelayed(runnable, delayMillis);
    }

}
