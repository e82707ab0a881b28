/*
 * A bare action with no fields of its own; it writes only the base keys, with code 6.
 */
package com.tencent.boardsdk.board.action;

/**
 * Removes the laser point (JSON code 6).
 */
public class LaserPenEndAction extends BoardAction {

    public LaserPenEndAction() {
        super(ActionType.LASER_PEN_END);
    }

    public LaserPenEndAction(long seq) {
        super(ActionType.LASER_PEN_END);
        this.seq = seq;
    }
}
