package cn.melvirio.aframework.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A title bar put above a screen's content; it tells its host of clicks on the back and the menu
 * controls.
 */
public abstract class BaseTitlebar extends FrameLayout {

	public interface OnClickBackListener {
		void onClickBack(View v);
	}

	public interface OnClickMenuListener {
		void onClickMenu(View v);
	}

	public BaseTitlebar(Context context) {
		super(context);
	}
}
