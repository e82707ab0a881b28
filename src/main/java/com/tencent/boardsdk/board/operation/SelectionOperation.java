package com.tencent.boardsdk.board.operation;

import com.tencent.boardsdk.board.shape.BaseShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Selected shapes and the dashed box around them. The operation's own shape, when set, is a line
 * from where the drag began to where it is now.
 */
public class SelectionOperation extends BaseOperation {
	private BaseShape selectionBox;
	private List<BaseShape> shapes = new ArrayList<>();

	public SelectionOperation(String operator, BaseShape shape) {
		super(null, operator, shape);
	}

	public BaseShape getSelectionBox() {
		return selectionBox;
	}

	public BaseShape getSelectedShape() {
		return selectionBox;
	}

	public void setSelectionBox(BaseShape selectionBox) {
		this.selectionBox = selectionBox;
	}

	public List<BaseShape> getShapes() {
		return shapes;
	}
}
