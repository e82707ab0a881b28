/*
 * Binds review rows: avatar, nickname, review time, text and a star rating. It fills in missing
 * lowercase fields from their capitalized versions and shortens the timestamp to month, day, hour
 * and minute.
 */
package cn.melvirio.ggft.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.net.APIUtils;
import cn.melvirio.ggft.widget.EvaluateView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EvaluateListAdapter extends BaseQuickAdapter<EvaluateList, BaseViewHolder> {

	public EvaluateListAdapter(int layoutResId, List<EvaluateList> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, EvaluateList item) {
		ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		TextView tv_user_name = helper.getView(R.id.tv_user_name);
		TextView tv_add_time = helper.getView(R.id.tv_add_time);
		TextView tv_content = helper.getView(R.id.tv_content);
		EvaluateView starView = helper.getView(R.id.starView);
		if (item != null) {
			// The item is changed in place: a missing headImage or nickName is filled from
			// HeadImage or NickName, so the next bind finds the value already set.
			if(item.headImage==null){
				item.headImage = item.HeadImage;
			}
			if(item.nickName==null){
				item.nickName = item.NickName;
			}
			AfApplication.imageLoader.loadImage("http://app.example" + item.headImage,
					iv_user_avatar, R.drawable.default_avatar);
			tv_user_name.setText(item.nickName);
			// stampToDate turns the stamp into a date string, and formatData then shortens it.
			tv_add_time.setText(formatData(APIUtils.stampToDate(item.evaluateDate)));
			tv_content.setText(item.evaluateInfo);
			try {
				// A rating that is not numeric, or is null, shows 0 stars.
				starView.setStar(Integer.parseInt(item.evaluate));
			} catch (NumberFormatException e) {
				starView.setStar(0);
			}
		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" and rewrites it as "MM-dd HH:mm", which drops the year and the
	 * seconds. If parsing fails, including on null, the stack trace is printed and the input is
	 * returned unchanged.
	 */
	private String formatData(String time) {
		String result = time;
		try {
			SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatTo = new SimpleDateFormat("MM-dd HH:mm");
			Date resultDate = formatFrom.parse(time);
			result = formatTo.format(resultDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
