// Stand-in for Tencent iLive SDK: AVRootView, the view the room's video streams are rendered in. The streams are
// a device not had here: the view shows a plain placeholder, a solid dark rectangle.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVRootView extends View {

	private final Paint paint = new Paint();

	public AVRootView(Context context) {
		this(context, null);
	}

	public AVRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF263238);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}
}
