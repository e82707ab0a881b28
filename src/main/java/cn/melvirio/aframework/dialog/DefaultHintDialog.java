/*
 * Shows a centred confirm/cancel hint: initDialog, run by the BaseDialog constructor, inflates the
 * layout, wires both buttons to onClick and remembers the layout's own title and button texts. The
 * short showHintDialog2 restores those defaults before showing, while the long one sets all four
 * texts, so the defaults survive a call with custom texts. Each show replaces the listener.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.ggft.R;

/**
 * A centred hint with a title, a message and cancel/confirm buttons. Either button closes it and
 * then tells the listener.
 */
public class DefaultHintDialog extends BaseDialog {

	/**
	 * These fields must keep no initializers: they are assigned in initDialog while the superclass
	 * constructor runs, and a field initializer would run afterwards and overwrite them.
	 */
	private TextView tv_hint_title;
	private TextView tv_hint_content;
	private TextView tv_hint_cancel;
	private TextView tv_hint_confirm;

	private ConfirmHintDialogListener listener;

	private CharSequence defaultTitle;
	private CharSequence defaultCancelText;
	private CharSequence defaultConfirmText;

	public DefaultHintDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.af_dialog_hint, null);
		tv_hint_title = (TextView) view.findViewById(R.id.af_hint_title);
		tv_hint_content = (TextView) view.findViewById(R.id.af_hint_content);
		tv_hint_cancel = (TextView) view.findViewById(R.id.af_hint_cancel);
		tv_hint_confirm = (TextView) view.findViewById(R.id.af_hint_confirm);
		tv_hint_cancel.setOnClickListener(this);
		tv_hint_confirm.setOnClickListener(this);
		defaultTitle = tv_hint_title.getText();
		defaultCancelText = tv_hint_cancel.getText();
		defaultConfirmText = tv_hint_confirm.getText();
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the callback lets the listener show this dialog again from inside it.
		dismissDialog();
		if (v == tv_hint_confirm) {
			if (listener != null) {
				listener.clickConfirmButton();
			}
		} else if (v == tv_hint_cancel) {
			// A plain ConfirmHintDialogListener gets no call on cancel; only the wider interface
			// hears it.
			if (listener instanceof DefaultHintDialogListener) {
				((DefaultHintDialogListener) listener).clickCancelButton();
			}
		}
	}

	/**
	 * The default title and buttons with the given message.
	 */
	public void showHintDialog2(String content, ConfirmHintDialogListener listener) {
		this.listener = listener;
		tv_hint_title.setText(defaultTitle);
		tv_hint_cancel.setText(defaultCancelText);
		tv_hint_confirm.setText(defaultConfirmText);
		tv_hint_content.setText(content);
		showDialog();
	}

	public void showHintDialog2(String cancelText, String confirmText, String title, CharSequence content,
			DefaultHintDialogListener listener) {
		this.listener = listener;
		tv_hint_cancel.setText(cancelText);
		tv_hint_confirm.setText(confirmText);
		tv_hint_title.setText(title);
		tv_hint_content.setText(content);
		showDialog();
	}
}
