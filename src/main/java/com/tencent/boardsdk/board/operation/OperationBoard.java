package com.tencent.boardsdk.board.operation;

/**
 * The board an operation was made on.
 */
public interface OperationBoard {
}
