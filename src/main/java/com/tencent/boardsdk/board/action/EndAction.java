package com.tencent.boardsdk.board.action;

/**
 * Last point of a freehand stroke; shapeSeq is the stroke's seq.
 */
public class EndAction extends MoveAction {

    public EndAction() {
        super(ActionType.END);
    }

    public EndAction(long seq, long shapeSeq, float x, float y) {
        super(ActionType.END, seq, x, y);
        this.shapeSeq = shapeSeq;
    }
}
