/*
 * Thin subclass of the live SDK's AVRootView with only its two constructors, so it can be declared
 * in XML layouts or created in code.
 */
package cn.melvirio.ggft.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.ilivesdk.view.AVRootView;

public class LivingVideoView extends AVRootView {

	public LivingVideoView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public LivingVideoView(Context context) {
		super(context);
	}
}
