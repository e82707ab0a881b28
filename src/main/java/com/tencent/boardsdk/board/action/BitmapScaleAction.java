package com.tencent.boardsdk.board.action;

/**
 * Clears the drawing of one board, named by boardId (JSON code 201).
 */
public class BitmapScaleAction extends BoardAction {

    public BitmapScaleAction() {
        super(ActionType.CLEAR_DRAW);
    }

    public BitmapScaleAction(long seq) {
        super(ActionType.CLEAR_DRAW);
        this.seq = seq;
    }
}
