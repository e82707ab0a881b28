package cn.melvirio.aframework.constant;

/**
 * Constants of the framework; apps extend it with their own.
 */
public class AfConstant {

	/** The "code" of a successful response envelope. */
	public static final int CODE_SUCCESS = 200;
}
