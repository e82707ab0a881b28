/*
 * Runs report uploads on a separate background thread. One lazily created shared instance owns a
 * HandlerThread that init starts, and postReportAction queues each report as its own runnable.
 * Each runnable builds the report map and passes it to the ILive report engine at warning level.
 * init must run before any post, and release drops queued reports and stops the thread's looper.
 */
package com.tencent.ticsdk.report;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ticsdk.TICSDK;

public class ReportHandler
{

    private static final String TAG = "ReportHandler";

    private static volatile ReportHandler instance;

    private static final byte[] SYNC = new byte[1];

    Handler workerHandler;

    ReportRunnable reportRunnable;

    public static ReportHandler getInstance()
    {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (SYNC) {
                if (instance == null) {
                    instance = new ReportHandler();
                }
            }
        }
        return instance;
    }

    private ReportHandler()
    {

    }


    public void init()
    {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
        this.reportRunnable = new ReportRunnable();
    }

    public void release()
    {
        if (workerHandler == null || workerHandler.getLooper() == null) {
            return;
        }
        workerHandler.removeCallbacksAndMessages(null);
        // quitSafely exists only from API 18 onward, so older systems fall back to quit. Pending
        // reports were already removed on the line above.
        if (Build.VERSION.SDK_INT > 17) {
            workerHandler.getLooper().quitSafely();
        } else {
            workerHandler.getLooper().quit();
        }
    }

    public void postReportAction(BaseReportInfo baseReportInfo)
    {
        // each report gets its own runnable so queued reports are not overwritten
        ReportRunnable runnable = new ReportRunnable();
        runnable.setReportInfo(baseReportInfo);
        workerHandler.post(runnable);
    }

    private class ReportRunnable implements Runnable
    {

        BaseReportInfo reportInfo;

        public void setReportInfo(BaseReportInfo reportInfo)
        {
            this.reportInfo = reportInfo;
        }

        @Override
        public void run()
        {
            // buildMap runs here on the worker thread, so log_time and the user id it looks up
            // reflect when the report is sent, not when it was posted.
            ILiveSDK.getInstance().getReportEngine()
                    .customReportLog("TICSDK",
                            TICSDK.getInstance().getVersion(),
                            ILiveLog.TILVBLogLevel.WARN,
                            reportInfo.buildMap());
        }
    }
}
