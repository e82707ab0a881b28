package com.tencent.boardsdk.board.callback;

/**
 * Told when the board is zoomed or panned.
 */
public interface ViewportListener {
    void onViewportChanged(float scale, float focusX, float focusY);
}
