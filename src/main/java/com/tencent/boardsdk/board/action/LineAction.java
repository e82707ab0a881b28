/*
 * Straight-line shape: all fields and JSON come from ShapeDrawAction, with the type fixed to LINE
 * (code 8).
 */
package com.tencent.boardsdk.board.action;

/**
 * A straight line (JSON code 8).
 */
public class LineAction extends ShapeDrawAction {

    public LineAction() {
        super(ActionType.LINE);
    }

    public LineAction(long seq, int color, float size, float scale, long time, MoveAction begin, MoveAction end) {
        super(ActionType.LINE, seq, color, size, scale, time, begin, end);
    }
}
