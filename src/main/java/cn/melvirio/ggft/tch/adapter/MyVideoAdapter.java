/*
 * Lists VideoBean groups, each row showing the group's title above a nested GridView whose
 * MyViedoGridViewAdapter renders that group's result list.
 */
package cn.melvirio.ggft.tch.adapter;

import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.bean.VideoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyVideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
	private List<VideoBean.GridviewBean> list = new ArrayList<VideoBean.GridviewBean>();


	public MyVideoAdapter(int layoutResId, List<VideoBean> data) {
		super(R.layout.item_my_video, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, VideoBean item) {
		GridView gridview = helper.getView(R.id.gridview);
	TextView	tv_video_time = helper.getView(R.id.tv_video_time);
		tv_video_time.setText(item.title);

		// A fresh grid adapter is made on each bind so the nested grid always reflects this row's
		// item rather than the one a reused row last showed.
		gridview.setAdapter(new MyViedoGridViewAdapter(mContext,item.result,0));
	}
}
