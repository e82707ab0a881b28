/*
 * Holds one whiteboard operation: the board it acts on, the operator id and the shape it carries.
 * A sequence number and a timestamp are set after construction through setSeq and setTimestamp.
 * Sorting goes by timestamp, while equality and hashing go by seq alone.
 */
package com.tencent.boardsdk.board.operation;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.boardsdk.board.shape.BaseShape;

/**
 * 所有画板操作行为基类，定义了画板操作行为的基本属性
 */
public class BaseOperation implements Comparable {
	private final String tag = this.getClass().getSimpleName();
	protected String operator;
	/**
	 * Both seq and timestamp start at 0, so operations that were never given them compare equal to
	 * one another and sort together.
	 */
	protected long seq = 0;
	protected long timestamp = 0;
	protected BaseShape shape;
	/**
	 * 操作对应的画板对象
	 */
	protected OperationBoard board;

	/**
	 * 构造函数
	 * @param board 对应的画板对象
	 * @param operator 操作人唯一标识符
	 * @param shape 对应的图形对象
	 */
	public BaseOperation(OperationBoard board, String operator, BaseShape shape) {
		this.board = board;
		this.operator = operator;
		this.shape = shape;
	}

	public OperationBoard getBoard() {
		return board;
	}

	public void setSeq(long seq) {
		this.seq = seq;
	}

	public String getOperator() {
		return operator;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public BaseShape getShape() {
		return shape;
	}

	@Override
	public int compareTo(@NonNull Object o) {
		int ret = 0;
		// A null argument is logged and yields 0, the same result as an equal timestamp.
		if (null == o) {
			Log.e(tag, "compareTo: empty object");
			return ret;
		}

		BaseOperation op = (BaseOperation) o;
		// Only timestamps are compared: 1500 against 1200 gives 1, and two operations with the
		// same timestamp give 0 even if their seq differs.
		if (this.timestamp > op.getTimestamp()) {
			ret = 1;
		} else if (this.timestamp < op.getTimestamp()) {
			ret = -1;
		}
		return ret;
	}

	public long getSeq() {
		return seq;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = true;
		if (this == o) {
			return ret;
		}
		if (!(o instanceof BaseOperation)) {
			return false;
		}

		BaseOperation b = (BaseOperation) o;
		// Operator, shape and timestamp are ignored, so two operations with the same seq are
		// equal.
		if (seq != b.seq) {
			ret = false;
		}
		return ret;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits of seq into the low 32 bits, as Long.hashCode does, which keeps
		// the hash in step with equals.
		return (int) (seq ^ (seq >>> 32));
	}

	@Override
	public String toString() {
		return "BaseOperation{"
				+ "operator='" + operator + '\''
				+ ", shape=" + shape
				+ ", seq=" + seq
				+ ", timestamp=" + timestamp
				+ '}';
	}
}
