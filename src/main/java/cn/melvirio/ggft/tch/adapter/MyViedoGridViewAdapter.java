/*
 * Fills each grid cell with a video's name, personnum value, title and thumbnail, and opens
 * JZVideoPlayerActivity when the thumbnail is tapped. The pic path is appended to a fixed host
 * prefix both for loading the thumbnail and for the image extra given to the player, whereas the
 * url extra is passed exactly as stored.
 */
package cn.melvirio.ggft.tch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.activity.JZVideoPlayerActivity;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.bean.VideoBean;

import java.util.List;

public class MyViedoGridViewAdapter extends ZmAdapter<VideoBean.GridviewBean>{
	public MyViedoGridViewAdapter(Context context, List<VideoBean.GridviewBean> datas, int layoutId) {
		// Cells always use item_gridvideo, whatever layoutId holds.
		super(context, datas, R.layout.item_gridvideo);
	}

	@Override
	public void init(ZmHolder helper, final VideoBean.GridviewBean item, int position) {

		TextView tv_name = helper.getView(R.id.tv_name);
		TextView tv_num = helper.getView(R.id.tv_num);
		TextView tv_title = helper.getView(R.id.tv_title);
		tv_name.setText(item.name);
		tv_num.setText(item.personnum);
		tv_title.setText(item.title);
		ImageView iv_dynamic_video2 = helper.getView(R.id.iv_dynamic_video2);
		AfApplication.imageLoader.loadImage("http://www.server.example"+item.pic, iv_dynamic_video2);
		// The listener captures the final item, so each tap plays the video of the cell it was
		// bound to.
		iv_dynamic_video2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, JZVideoPlayerActivity.class).putExtra("url",item.url).
						putExtra("image", "http://www.server.example"+item.pic));
			}
		});

	}
}
