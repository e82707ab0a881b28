// Part of the stand-ins for the SmartRefreshLayout dividers (com.scwang.smartrefresh.layout.divider, not served by the
// registry): what ListItemDecoration and GridItemDecoration2/3 share — the gap size and colour and the painting of the
// gaps around each row.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class GapDecoration extends RecyclerView.ItemDecoration {

	protected final Context context;
	/** Gap in pixels. */
	protected int gap;
	private final Paint paint = new Paint();
	private boolean painted;

	GapDecoration(Context context, int gapPx, int color) {
		this.context = context;
		this.gap = gapPx;
		paint.setStyle(Paint.Style.FILL);
		if (color != 0) {
			paint.setColor(color);
			painted = true;
		}
	}

	/** The gap in dp. */
	public void setDecorationHeight(int dp) {
		gap = Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public void setDecorationHeightRes(int dimenRes) {
		gap = context.getResources().getDimensionPixelSize(dimenRes);
	}

	public void setDecorationColorRes(int colorRes) {
		paint.setColor(ContextCompat.getColor(context, colorRes));
		painted = true;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.LayoutManager manager = parent.getLayoutManager();
		if (!painted || manager == null) {
			return;
		}
		Rect bounds = new Rect();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			manager.getDecoratedBoundsWithMargins(child, bounds);
			int left = child.getLeft() + Math.round(child.getTranslationX());
			int top = child.getTop() + Math.round(child.getTranslationY());
			int right = child.getRight() + Math.round(child.getTranslationX());
			int bottom = child.getBottom() + Math.round(child.getTranslationY());
			c.drawRect(bounds.left, bounds.top, bounds.right, top, paint);
			c.drawRect(bounds.left, bottom, bounds.right, bounds.bottom, paint);
			c.drawRect(bounds.left, top, left, bottom, paint);
			c.drawRect(right, top, bounds.right, bottom, paint);
		}
	}
}
