package com.tencent.boardsdk.board.action;

/**
 * A middle point of a freehand stroke; shapeSeq is the stroke's seq.
 */
public class ImmediateAction extends MoveAction {

    public ImmediateAction() {
        super(ActionType.MOVE);
    }

    public ImmediateAction(long seq, long shapeSeq, float x, float y) {
        super(ActionType.MOVE, seq, x, y);
        this.shapeSeq = shapeSeq;
    }
}
