/*
 * Trims money input to two decimals each time the text changes.
 */
package cn.melvirio.aframework.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a money input to at most two decimal places; a leading point becomes "0.".
 */
public class Edit2PointTextWatcher implements TextWatcher {

	private EditText editText;

	public Edit2PointTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int point = text.indexOf(".");
		// Editing s here calls afterTextChanged again on the new text; ".5" becomes "0.5", whose
		// point is then at 1, so the second pass changes nothing.
		if (point == 0) {
			s.insert(0, "0");
		} else if (point > 0 && text.length() - point - 1 > 2) {
			// Example: "1.234" has its point at 1 and three decimals, so the characters from 4 on
			// are cut, giving "1.23".
			s.delete(point + 3, text.length());
		}
	}
}
