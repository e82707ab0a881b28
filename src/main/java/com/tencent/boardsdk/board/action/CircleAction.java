package com.tencent.boardsdk.board.action;

/**
 * An oval inside the box from begin to end (JSON code 11, received as Type11Action).
 */
public class CircleAction extends ShapeDrawAction {

    public CircleAction() {
        super(ActionType.CIRCLE);
    }

    public CircleAction(long seq, int color, float size, float scale, long time, MoveAction begin, MoveAction end) {
        super(ActionType.CIRCLE, seq, color, size, scale, time, begin, end);
    }
}
