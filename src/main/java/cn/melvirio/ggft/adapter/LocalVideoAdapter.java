/*
 * Shows local videos as a list of thumbnail images, setting each item's bitmap on the row image.
 * It uses the ZmAdapter base, whose row layout comes from setLayout.
 */
package cn.melvirio.ggft.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.LocalVideo;

import java.util.List;

public class LocalVideoAdapter extends ZmAdapter<LocalVideo> {

	public LocalVideoAdapter(Context mContext, List<LocalVideo> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<LocalVideo> itemList) {
		super.setList(itemList);
		// Replacing the list also triggers a full refresh, so callers only need setList to update
		// what is shown.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, LocalVideo item, int position) {
		ImageView iv_local_video_img = zmHolder.getView(R.id.iv_local_video_img);
		if (item != null) {
			iv_local_video_img.setImageBitmap(item.thumbnail);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_local_video;
	}
}
