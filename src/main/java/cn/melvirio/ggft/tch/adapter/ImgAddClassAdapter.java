/*
 * Binds a list of strings to rows built from the item_image_class layout through the ZmAdapter
 * base, which takes the row layout from setLayout and calls init once for each item.
 */
package cn.melvirio.ggft.tch.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.ggft.tch.R;

import java.util.List;

public class ImgAddClassAdapter extends ZmAdapter<String>{

	public ImgAddClassAdapter(Context mContext, List<String> itemList) {
		super(mContext, itemList);
	}

	@Override
	public int setLayout() {
		return R.layout.item_image_class;
	}

	@Override
	public void init(ZmHolder holder, final String item, int position) {
		ImageView img = holder.getView(R.id.iv_img);
	}

}
