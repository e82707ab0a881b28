/*
 * Lists account records, each with a description, a reformatted creation time and a signed,
 * colored amount. Records of type "1" are shown as spending with a minus sign in gray, and all
 * others as income with a plus sign in the theme color.
 */
package cn.melvirio.ggft.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.RecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordListAdapter extends BaseQuickAdapter<RecordList, BaseViewHolder> {

	public RecordListAdapter(int layoutResId, List<RecordList> data) {
		super(R.layout.item_record_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, RecordList item) {
		TextView tv_record_remark = helper.getView(R.id.tv_record_remark);
		TextView tv_record_time = helper.getView(R.id.tv_record_time);
		TextView tv_record_price = helper.getView(R.id.tv_record_price);
		if (item != null) {
			// Defaults describe income. For example, type "1" with sum "30" shows "-30" in gray,
			// and any other type shows "+30" in the theme color.
			String type = "+";
			int colorId = R.color.colorTheme;
			if (TextUtils.equals(item.type, "1")) {// 1是消费
				type = "-";
				colorId = R.color.colorTextDarkerGray;
			}
			tv_record_remark.setText(item.name);
			tv_record_time.setText(formatData(item.createDate));
			tv_record_price.setText(type + item.sum);
			tv_record_price.setTextColor(ContextCompat.getColor(mContext, colorId));
		}
	}

	/**
	 * Turns "yyyy-MM-dd HH:mm:ss" text into "yyyy.MM.dd HH:mm", dropping the seconds. Unparseable
	 * or null input is returned unchanged after its exception is printed. Fresh format objects are
	 * created on each call.
	 */
	private String formatData(String time) {
		String result = time;
		try {
			SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatTo = new SimpleDateFormat("yyyy.MM.dd HH:mm");
			Date resultDate = formatFrom.parse(time);
			result = formatTo.format(resultDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
