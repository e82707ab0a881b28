/*
 * Binds each UserPromoteRecordList to an item_user_promote_record row, showing its time and its
 * money with a leading plus sign.
 */
package cn.melvirio.ggft.adapter;

import android.widget.TextView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.UserPromoteRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds promotion earnings rows: the time and the amount earned.
 */
public class UserPromoteRecordListAdapter extends BaseQuickAdapter<UserPromoteRecordList, BaseViewHolder> {

	public UserPromoteRecordListAdapter(int layoutResId, List<UserPromoteRecordList> data) {
		super(R.layout.item_user_promote_record, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, UserPromoteRecordList item) {
		TextView tv_promote_record_time = helper.getView(R.id.tv_promote_record_time);
		TextView tv_promote_record_money = helper.getView(R.id.tv_promote_record_money);
		// A null item leaves the row's views unchanged.
		if (item != null) {
			tv_promote_record_time.setText(item.time);
			// For example, a money of 12.5 is shown as "+12.5".
			tv_promote_record_money.setText("+" + item.money);
		}
	}
}
