package cn.melvirio.aframework.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * A popup built once by {@link #initPop(Context)} and shown under an anchor view. context and
 * onCallbackListener are set before initPop runs.
 */
public abstract class BasePopWin implements View.OnClickListener {

	protected Context context;
	protected OnCallbackListener onCallbackListener;
	protected PopupWindow pop;

	public BasePopWin(Context context) {
		this(context, null);
	}

	public BasePopWin(Context context, OnCallbackListener onCallbackListener) {
		this.context = context;
		this.onCallbackListener = onCallbackListener;
		pop = initPop(context);
	}

	public abstract PopupWindow initPop(Context context);

	/**
	 * A focusable popup as large as its view, closed by a touch outside.
	 */
	public PopupWindow initWrapPop(View view) {
		return buildPop(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * A focusable popup filling the space below its anchor.
	 */
	public PopupWindow initMatchPop(View view) {
		return buildPop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private PopupWindow buildPop(View view, int width, int height) {
		PopupWindow popupWindow = new PopupWindow(view, width, height, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}

	public void showAsDown(View anchor) {
		if (pop != null && !pop.isShowing()) {
			pop.showAsDropDown(anchor);
		}
	}

	public void dismissPop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		if (pop != null) {
			pop.setOnDismissListener(listener);
		}
	}

	/**
	 * Dims (alpha below 1) or restores the window of the Activity behind the popup.
	 */
	public void setBackAlpha(Context context, float alpha) {
		if (context instanceof Activity) {
			WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
			params.alpha = alpha;
			((Activity) context).getWindow().setAttributes(params);
		}
	}
}
