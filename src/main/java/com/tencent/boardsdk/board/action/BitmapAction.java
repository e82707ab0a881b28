package com.tencent.boardsdk.board.action;

/**
 * Clears the board's drawing and its background (JSON code 101).
 */
public class BitmapAction extends BoardAction {

    public BitmapAction() {
        super(ActionType.CLEAR);
    }

    public BitmapAction(long seq) {
        super(ActionType.CLEAR);
        this.seq = seq;
    }
}
