package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.ggft.R;

/**
 * A dialog built once by {@link #initDialog(Context)} from the subclass's view, shown and dismissed
 * on demand. context and onCallbackListener are set before initDialog runs.
 */
public abstract class BaseDialog implements View.OnClickListener {

	protected Context context;
	protected OnCallbackListener onCallbackListener;
	public Dialog dialog;

	public BaseDialog(Context context) {
		this(context, null);
	}

	public BaseDialog(Context context, OnCallbackListener onCallbackListener) {
		this.context = context;
		this.onCallbackListener = onCallbackListener;
		dialog = initDialog(context);
	}

	public abstract Dialog initDialog(Context context);

	/**
	 * Clicks on the views the subclass listens to; nothing by default.
	 */
	@Override
	public void onClick(View v) {
	}

	public void showDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * A dialog in the middle of the screen, as wide as its view.
	 */
	public Dialog initCenterToastDialog(View view, Context context) {
		return initDialog(view, context, Gravity.CENTER, 0, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
	}

	/**
	 * A full-width dialog at the bottom that slides in like the keyboard.
	 */
	public Dialog initBottomInputMethodDialog(View view, Context context) {
		return initDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
	}

	/**
	 * A full-height dialog as wide as its view, on the given side.
	 */
	public Dialog initWrapMatchDialog(View view, Context context, int gravity, int animStyle) {
		return initDialog(view, context, gravity, animStyle, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
	}

	public Dialog initDialog(View view, Context context, int gravity, int animStyle, int width, int height,
			float dimAmount) {
		Dialog dialog = new Dialog(context, R.style.AfDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(gravity);
			if (animStyle != 0) {
				window.setWindowAnimations(animStyle);
			}
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = width;
			params.height = height;
			params.dimAmount = dimAmount;
			window.setAttributes(params);
		}
		return dialog;
	}
}
