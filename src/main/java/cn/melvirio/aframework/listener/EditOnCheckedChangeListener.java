/*
 * Switches an EditText between plain and masked text from a checkable button.
 */
package cn.melvirio.aframework.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Shows the password of the EditText while checked, hides it otherwise.
 */
public class EditOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private EditText editText;

	public EditOnCheckedChangeListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// HideReturnsTransformationMethod shows the characters as typed;
			// PasswordTransformationMethod masks them.
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// The cursor is put back at the end of the text after the transformation changes.
		editText.setSelection(editText.getText().length());
	}
}
