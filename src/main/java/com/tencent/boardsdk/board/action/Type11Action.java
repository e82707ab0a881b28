package com.tencent.boardsdk.board.action;

/**
 * The oval as decoded from JSON code 11.
 */
public class Type11Action extends CircleAction {
}
