/*
 * A single shared entry point for statistic events; each report call goes straight to the
 * ReportHandler singleton, with no queueing here.
 */
package com.tencent.boardsdk.board.report.core;

import com.tencent.boardsdk.board.report.stat.ReportEvent;
import com.tencent.boardsdk.board.report.stat.ReportHandler;

/**
 * Sends statistic events, through ReportHandler.
 */
public class ReportManager {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(ReportEvent event) {
        ReportHandler.getInstance().report(event);
    }
}
