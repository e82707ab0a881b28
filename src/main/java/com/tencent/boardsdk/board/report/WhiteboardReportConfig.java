/*
 * Holds the room id, user id and user signature that board reports are made for, and tells whether
 * they can be used.
 */
package com.tencent.boardsdk.board.report;

import android.text.TextUtils;

/**
 * The classroom and the signed-in user the board reports for.
 */
public class WhiteboardReportConfig {
    private int avroomId;
    private String userId = "";
    private String userSig = "";

    public WhiteboardReportConfig() {
    }

    public WhiteboardReportConfig(int avroomId, String userId, String userSig) {
        this.avroomId = avroomId;
        this.userId = userId;
        this.userSig = userSig;
    }

    public int getAvroomId() {
        return avroomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    /**
     * Needs a non-empty userId and userSig, and null counts as empty; avroomId is not checked, so
     * 0 passes. The no-argument constructor leaves empty strings, which is invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSig);
    }
}
