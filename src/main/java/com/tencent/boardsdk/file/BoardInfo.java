/*
 * Holds one whiteboard page: its boardId, background image URL and fill mode. Instances compare by
 * values parsed from the boardId, so FileInfo can sort its page lists with them. Equality and
 * hashing use only boardId, so two entries with different backgrounds but the same id count as
 * one.
 */
package com.tencent.boardsdk.file;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.config.FillMode;

/**
 * boardId排序:
 * 先按boardId中的时间戳比较，时间戳相同再按页码比较
 */
public class BoardInfo implements Comparable{

    private final static String TAG = "BoardInfo";
    String boardId;
    String backgroundUrl;
    int fillMode;

    public BoardInfo(String boardId, String backgroundUrl) {
        this.boardId = boardId;
        this.backgroundUrl = backgroundUrl;
        // Pages built without a fill mode get the default fill mode's value.
        this.fillMode = FillMode.FILL_DEFAULT.getValue();
    }

    public BoardInfo(String boardId, String backgroundUrl, int fillMode) {
        this.boardId = boardId;
        this.backgroundUrl = backgroundUrl;
        this.fillMode = fillMode;
    }

    /**
     * Reads the third-from-last '_' segment, so 'android_u1_1000_2_f9' gives 1000 even if the user
     * id contains underscores. Empty ids and ids with fewer than three segments give -1, and the
     * default id gives 0. A non-numeric segment also gives 0, because time keeps its initial value
     * and the finally block returns it.
     */
    private long getTimestampFromBoardId(String boardId) {
        if(TextUtils.isEmpty(boardId))
            return -1;
        if(FileInfo.DEFAULT_BID.equals(boardId)) {
            return 0;
        }
        String[] parts = boardId.split("_");
        int length = parts.length;
        if(parts.length < 3) {
            Log.e(TAG, "getTimestampFromBoardId: not support boardid");
            return -1;
        }
        String timestamp = parts[length - 3];
        long time = 0;
        try {
            time = Long.valueOf(timestamp);
        } catch (NumberFormatException e) {
            Log.e(TAG, "getTimestampFromBoardId: parse string to long error: NumberFormatException", e);
        } catch (Exception e) {

        } finally {
            return time;
        }
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getFillMode() {
        return fillMode;
    }

    /**
     * A non-BoardInfo argument compares as equal. Both ids must be the default id or have an
     * integer second-to-last segment, because FileInfo.decodeIndexFromBoardId parses that segment.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if(o == null || !(o instanceof BoardInfo)){
            Log.e(TAG, "compareTo: empty object or invalid object");
            return 0;
        }
        // 先比较时间戳，再比较页码
        BoardInfo bo = (BoardInfo) o;
        if (getTimestampFromBoardId(this.boardId) > getTimestampFromBoardId(bo.getBoardId()))
            return 1;
        if (getTimestampFromBoardId(this.boardId) < getTimestampFromBoardId(bo.getBoardId()))
            return -1;
        if (FileInfo.decodeIndexFromBoardId(this.boardId) > FileInfo.decodeIndexFromBoardId(bo.getBoardId()))
            return 1;
        if (FileInfo.decodeIndexFromBoardId(this.boardId) < FileInfo.decodeIndexFromBoardId(bo.getBoardId()))
            return -1;
        return 0;
    }

    /**
     * After this call getBackgroundUrl returns an empty string, not null.
     */
    public void clearBackgroundUrl() {
        this.backgroundUrl = "";
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof BoardInfo) {
            BoardInfo boardInfo = (BoardInfo) obj;
            return boardInfo.boardId.equals(this.boardId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return boardId.hashCode();
    }

    @Override
    public String toString() {
        return "BoardInfo{" +
                "boardId='" + boardId + '\'' +
                ", backroundUrl='" + backgroundUrl + '\'' +
                ", fillMode=" + fillMode +
                '}';
    }
}
