/*
 * Wraps one drawn shape as an operation; the board passed to the base is always null.
 */
package com.tencent.boardsdk.board.operation;

import com.tencent.boardsdk.board.shape.BaseShape;

/**
 * One drawn shape.
 */
public class SingleOperation extends BaseOperation {

	public SingleOperation(String operator, BaseShape shape) {
		super(null, operator, shape);
	}
}
