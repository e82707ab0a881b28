/*
 * Shows album image paths in a grid of thumbnails, putting the shared server host in front of each
 * path. Tapping a thumbnail opens the full-screen viewer, which receives the whole list and the
 * tapped position.
 */
package cn.melvirio.ggft.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.R;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	public AlbumListAdapter(int layoutResId, List<String> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final String item) {
		// The position is captured when the row is bound, and the click handler uses it as the
		// starting page of the viewer.
		final int position = helper.getLayoutPosition();
		ImageView iv_image = helper.getView(R.id.iv_image);
		AfApplication.imageLoader.loadImage("http://app.example" + item, iv_image);
		iv_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The image list is rebuilt from mData on every tap, so the viewer gets the
				// adapter's data as it is at tap time.
				ArrayList<String> images = new ArrayList<String>();
				for (int i = 0; i < mData.size(); i++) {
					images.add("http://app.example" + mData.get(i));
				}
				mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
						.putExtra("page", position).putStringArrayListExtra("images", images));
			}
		});
	}
}
