// Stand-in for com.scwang.smartrefresh.layout.divider.GridItemDecoration3 (SmartRefreshLayout, not served by the
// registry): its callers configure it exactly as GridItemDecoration2 (context, adapter, edge flag, gap), so it spaces
// the grid cells the same way.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridItemDecoration3 extends GridItemDecoration2 {

	public GridItemDecoration3(Context context, BaseQuickAdapter adapter, boolean edge) {
		super(context, adapter, edge);
	}
}
