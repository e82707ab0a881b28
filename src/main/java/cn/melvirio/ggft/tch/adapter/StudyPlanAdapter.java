/*
 * Shows each StudyPlanBean as a row holding its content text and its date, which API.stampToDate
 * turns from a timestamp into display text; rows always use item_studyplan.
 */
package cn.melvirio.ggft.tch.adapter;

import android.widget.TextView;

import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.bean.StudyPlanBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudyPlanAdapter extends BaseQuickAdapter<StudyPlanBean, BaseViewHolder> {
	public StudyPlanAdapter(int layoutResId, List<StudyPlanBean> data) {
		super(R.layout.item_studyplan, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, StudyPlanBean item) {
	TextView	tv_title = helper.getView(R.id.tv_title);
	TextView	tv_time = helper.getView(R.id.tv_time);
		tv_title.setText(item.content);
		tv_time.setText(API.stampToDate(item.date));
	}
}
