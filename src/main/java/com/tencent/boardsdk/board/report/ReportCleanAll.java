package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.utils.TimeUtils;

/**
 * Wipes all board data of the room.
 */
public class ReportCleanAll extends ReportBase {

    public ReportCleanAll() {
        super("cleanAll", nextSequence(), TimeUtils.genUpdateTimestamp(), "#DEFAULT");
    }
}
