/*
 * Fills one ZmAdapter row per MainTeachTool with its logo resource, title and subtitle, and shows
 * a divider line only on alternate rows.
 */
package cn.melvirio.ggft.tch.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.bean.MainTeachTool;

import java.util.List;

public class MainTeachToolAdapter extends ZmAdapter<MainTeachTool> {

	public MainTeachToolAdapter(Context mContext, List<MainTeachTool> itemList) {
		super(mContext, itemList);
	}

	@Override
	public int setLayout() {
		return R.layout.item_main_teach_tool;
	}

	@Override
	public void init(final ZmHolder zmHolder, final MainTeachTool teachTool, final int position) {
		ImageView iv_tool_logo = zmHolder.getView(R.id.iv_tool_logo);
		TextView tv_tool_title = zmHolder.getView(R.id.tv_tool_title);
		TextView tv_tool_sub_title = zmHolder.getView(R.id.tv_tool_sub_title);

		View line_tool = zmHolder.getView(R.id.line_tool);
		// Even positions (0, 2, 4) show the divider and odd ones (1, 3) hide it; both states are
		// set explicitly so a reused row never keeps the previous item's setting.
		line_tool.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);

		// A null item leaves the logo and texts untouched, while the divider above is still
		// updated.
		if (teachTool != null) {
			iv_tool_logo.setImageResource(teachTool.imageId);
			tv_tool_title.setText(teachTool.title);
			tv_tool_sub_title.setText(teachTool.sub_title);
		}
	}
}
