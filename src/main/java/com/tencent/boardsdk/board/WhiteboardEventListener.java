package com.tencent.boardsdk.board;

import com.tencent.boardsdk.board.report.WhiteboardReportConfig;

import java.util.List;

/**
 * Set by the classroom layer: it gives the room and credentials, and sends the board's own
 * events to the other members.
 */
public interface WhiteboardEventListener {
    WhiteboardReportConfig getReportConfig();

    void onDrawData(String boardId, List<WhiteboardEvent> events);
}
