package com.tencent.boardsdk.board.action;

/**
 * The show/hide action as decoded from JSON code 12.
 */
public class Type12Action extends DisplayAction {
}
