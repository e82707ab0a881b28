package com.tencent.boardsdk.board.action;

/**
 * Kinds of board actions, with the numeric code each one carries in the "action" key of its JSON.
 * DISPLAY and CIRCLE travel as codes 12 and 11 (Type12Action / Type11Action on receipt).
 */
public enum ActionType {
    START(1, true),
    MOVE(2, true),
    END(3, true),
    LASER_PEN_END(6, true),
    LASER_PEN(7, true),
    LINE(8, true),
    SHAPE_MOVE(9, false),
    RECTANGLE(10, true),
    CIRCLE(11, true),
    DISPLAY(12, false),
    TEXT(13, true),
    CLEAR(101, false),
    UPDATE_BG(102, false),
    CANCEL_BG(103, false),
    CLEAR_DRAW(201, false),
    CLEAR_GROUP_DRAW(202, false),
    BG_COLOR(203, false),
    DRAG(301, false),
    PAGE_CTRL(401, false);

    private final int code;
    /**
     * Drawing actions that a receiver may apply together in one batch.
     */
    private final boolean batchable;

    ActionType(int code, boolean batchable) {
        this.code = code;
        this.batchable = batchable;
    }

    public int getCode() {
        return code;
    }

    public boolean isBatchable() {
        return batchable;
    }
}
