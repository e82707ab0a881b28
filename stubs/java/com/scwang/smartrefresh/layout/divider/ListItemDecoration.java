// Stand-in for com.scwang.smartrefresh.layout.divider.ListItemDecoration (SmartRefreshLayout, not served by the
// registry): a gap between the rows of a list — below each row of a vertical list (a 1px grey line by default), or
// after each item of a horizontal one (mode 1) — painted in the colour set.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListItemDecoration extends GapDecoration {

	private static final int HORIZONTAL = 1;
	private final int mode;

	public ListItemDecoration(Context context) {
		this(context, 0);
	}

	/** {@code mode} 1: the items run across, gaps go between them sideways; otherwise gaps go below the rows. */
	public ListItemDecoration(Context context, int mode) {
		super(context, 1, 0xFFE5E5E5);
		this.mode = mode;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int count = state.getItemCount();
		if (position == RecyclerView.NO_POSITION || position >= count - 1) {
			outRect.set(0, 0, 0, 0);
		} else if (mode == HORIZONTAL) {
			outRect.set(0, 0, gap, 0);
		} else {
			outRect.set(0, 0, 0, gap);
		}
	}
}
