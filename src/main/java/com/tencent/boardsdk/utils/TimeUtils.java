package com.tencent.boardsdk.utils;

/**
 * The clock of actions and reports.
 */
public class TimeUtils {

    /**
     * Epoch milliseconds.
     */
    public static long genUpdateTimestamp() {
        return System.currentTimeMillis();
    }
}
