package com.tencent.boardsdk.board.background;

/**
 * A downloaded background file and the board it belongs to.
 */
public class BackgroundInfo {
    private String filePath;
    private String boardId;

    public BackgroundInfo(String filePath, String boardId) {
        this.filePath = filePath;
        this.boardId = boardId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getBoardId() {
        return boardId;
    }
}
