package com.tencent.boardsdk.board.callback;

import com.tencent.boardsdk.config.TextConfig;

/**
 * What a board's data handler asks of its manager.
 */
public interface BoardCallback {
    void onRedownloadBackground(String boardId);

    /**
     * A stroke arrived without its start; fetch the whole line again.
     */
    void onDataRefetch(String owner, String boardId, long lineId);

    void onTextReEdit(String text, long seq, int left, int top, TextConfig config);

    void onTextHide();

    void onTextInputeLayoutChange(int left, int top);
}
