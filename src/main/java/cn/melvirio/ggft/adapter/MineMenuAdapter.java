/*
 * Binds the "mine" menu rows: a string-resource label with a left icon and a fixed right arrow,
 * plus at most one divider line. The constructor's isLineTop decides whether the divider sits
 * above or below the row, and each item's isHasLine decides whether it shows.
 */
package cn.melvirio.ggft.adapter;

import android.view.View;
import android.widget.TextView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.MineMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineMenuAdapter extends BaseQuickAdapter<MineMenu, BaseViewHolder> {

	private boolean isLineTop;

	public MineMenuAdapter(int layoutResId, List<MineMenu> data, boolean isLineTop) {
		super(layoutResId, data);
		this.isLineTop = isLineTop;
	}

	@Override
	protected void convert(BaseViewHolder helper, MineMenu item) {
		TextView tv_menu_name = helper.getView(R.id.tv_menu_name);
		View line_top = helper.getView(R.id.line_top);
		View line_bottom = helper.getView(R.id.line_bottom);
		// Both dividers are hidden before binding so that a recycled row never shows a line the
		// current item did not ask for, including when the item is null.
		line_top.setVisibility(View.GONE);
		line_bottom.setVisibility(View.GONE);
		if (item != null) {
			// nameId is passed to the setText(int) overload, so it must be a string resource id,
			// and imageResId must be a drawable id or 0.
			tv_menu_name.setText(item.nameId);
			tv_menu_name.setCompoundDrawablesWithIntrinsicBounds(item.imageResId, 0, R.drawable.ic_mine_menu_next_right, 0);
			if (isLineTop) {
				line_top.setVisibility(item.isHasLine ? View.VISIBLE : View.GONE);
			} else {
				line_bottom.setVisibility(item.isHasLine ? View.VISIBLE : View.GONE);
			}
		}
	}
}
