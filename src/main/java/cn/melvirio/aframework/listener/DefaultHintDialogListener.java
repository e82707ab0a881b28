package cn.melvirio.aframework.listener;

/**
 * Called when the confirm or the cancel button of a hint dialog is clicked.
 */
public interface DefaultHintDialogListener extends ConfirmHintDialogListener {

	void clickCancelButton();
}
