package com.tencent.boardsdk.board.action;

/**
 * Removes the board's background image (JSON code 103).
 */
public class BitmapDragAction extends BoardAction {

    public BitmapDragAction() {
        super(ActionType.CANCEL_BG);
    }

    public BitmapDragAction(long seq) {
        super(ActionType.CANCEL_BG);
        this.seq = seq;
    }
}
