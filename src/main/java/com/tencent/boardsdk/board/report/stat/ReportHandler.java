/*
 * Lazily created singleton that sends a `ReportEvent` through `TXDRApi.reportLog` with a fixed
 * module name and version string. The current user id comes from `WhiteboardManager`'s config.
 */
package com.tencent.boardsdk.board.report.stat;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.qcloud.dr.TXDRApi;

public class ReportHandler {

    private static final String TAG = "WhiteboardReportHandler";
    private static volatile ReportHandler instance;
    private static final byte[] lock = new byte[1];

    ReportTask task;

    private ReportHandler() {
    }

    /**
     * Double-checked locking; the volatile field keeps a half-built instance from being seen by
     * other threads.
     */
    public static ReportHandler getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ReportHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the caller's thread, and `toMap` is evaluated here, so "log_time" reflects the
     * moment of reporting.
     */
    public void report(ReportEvent event) {
        TXDRApi.reportLog(
                "BoardSDK",
                "1.6.8.2",
                WhiteboardManager.getInstance().getConfig().getUserId(),
                "",
                event.toMap());
    }

    private class ReportTask implements Runnable {

        ReportEvent event;


        public void setEvent(ReportEvent event) {
            this.event = event;
        }

        @Override
        public void run() {

            TXDRApi.reportLog(
                    "BoardSDK",
                    "1.6.8.2",
                    WhiteboardManager.getInstance().getConfig().getUserId(),
                    "",
                    event.toMap());
        }
    }
}
