package com.tencent.boardsdk.board.operation;

import com.tencent.boardsdk.board.shape.BaseShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Shapes hidden in one step, so that one undo shows them all again.
 */
public class EraseOperation extends BaseOperation {
	private List<BaseShape> shapes = new ArrayList<>();

	public EraseOperation(String operator, BaseShape first) {
		super(null, operator, first);
		shapes.add(first);
	}

	public void addShape(BaseShape shape) {
		shapes.add(shape);
	}

	public List<BaseShape> getShapes() {
		return shapes;
	}
}
