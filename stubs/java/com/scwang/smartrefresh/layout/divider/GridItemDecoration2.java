// Stand-in for com.scwang.smartrefresh.layout.divider.GridItemDecoration2 (SmartRefreshLayout, not served by the
// registry): equal gaps between the cells of a GridLayoutManager list (and around it when asked), header and footer
// rows of the BaseQuickAdapter left untouched, painted in the colour set if any.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridItemDecoration2 extends GapDecoration {

	private final BaseQuickAdapter adapter;
	private final boolean edge;

	/** {@code edge}: also a gap along the grid's outer border. */
	public GridItemDecoration2(Context context, BaseQuickAdapter adapter, boolean edge) {
		super(context, Math.round(4 * context.getResources().getDisplayMetrics().density), 0);
		this.adapter = adapter;
		this.edge = edge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, 0);
		int position = parent.getChildAdapterPosition(view);
		int index = position - adapter.getHeaderLayoutCount();
		if (position == RecyclerView.NO_POSITION || index < 0 || index >= adapter.getData().size()
				|| !(parent.getLayoutManager() instanceof GridLayoutManager)) {
			return;
		}
		int spans = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
		int column = index % spans;
		int row = index / spans;
		if (edge) {
			outRect.left = gap - column * gap / spans;
			outRect.right = (column + 1) * gap / spans;
			outRect.top = row == 0 ? gap : 0;
			outRect.bottom = gap;
		} else {
			outRect.left = column * gap / spans;
			outRect.right = gap - (column + 1) * gap / spans;
			outRect.top = row == 0 ? 0 : gap;
		}
	}
}
