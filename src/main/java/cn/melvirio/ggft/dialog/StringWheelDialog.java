package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.ggft.R;

import java.util.List;

/**
 * Bottom dialog with a title and a wheel of texts. Confirm reports the dialog's type with the picked
 * position (Integer) and its text, then closes; cancel only closes.
 */
public class StringWheelDialog extends BaseDialog {

	private TextView tv_wheel_title;
	private NumberPicker np_wheel;
	private final int type;
	private String[] values;

	public StringWheelDialog(Context context, OnCallbackListener onCallbackListener, int type) {
		super(context, onCallbackListener);
		this.type = type;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_string_wheel, null);
		tv_wheel_title = (TextView) view.findViewById(R.id.tv_wheel_title);
		np_wheel = (NumberPicker) view.findViewById(R.id.np_wheel);
		np_wheel.setWrapSelectorWheel(false);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	/**
	 * Fills the wheel with list (starting at its first text) and shows the dialog.
	 */
	public void showStringWheelDialog(String title, List<String> list) {
		tv_wheel_title.setText(title);
		values = list.toArray(new String[list.size()]);
		// The old texts go first, so a longer or shorter list never meets the old range.
		np_wheel.setDisplayedValues(null);
		np_wheel.setMinValue(0);
		np_wheel.setMaxValue(values.length - 1);
		np_wheel.setDisplayedValues(values);
		np_wheel.setValue(0);
		showDialog();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_confirm && values != null && onCallbackListener != null) {
			int position = np_wheel.getValue();
			onCallbackListener.onCallback(type, Integer.valueOf(position), values[position]);
		}
		dismissDialog();
	}
}
