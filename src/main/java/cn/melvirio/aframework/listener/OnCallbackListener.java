package cn.melvirio.aframework.listener;

/**
 * A generic callback: the type tells what happened, obj carries its values.
 */
public interface OnCallbackListener {

	void onCallback(int type, Object... obj);
}
