package cn.melvirio.aframework.listener;

/**
 * Called when the confirm button of a hint dialog is clicked.
 */
public interface ConfirmHintDialogListener {

	void clickConfirmButton();
}
