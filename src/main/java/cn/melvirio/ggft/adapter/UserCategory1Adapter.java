/*
 * Binds a first-level category list in which at most one row is selected at a time. The selected
 * row shows its underline and a theme-colored label on white; the other rows hide the line and use
 * gray on a light background. lastLine and lastTv remember the views last styled as selected, so a
 * tap can restyle only the old and new rows instead of refreshing the list. The listener receives
 * the newly selected position and item.
 */
package cn.melvirio.ggft.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.UserCategory1;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCategory1Adapter extends BaseQuickAdapter<UserCategory1, BaseViewHolder> {

	/**
	 * These fields are updated only inside setSelected when it styles a view as selected. They
	 * stay null until the first selected row is bound or tapped.
	 */
	private View lastLine;
	private TextView lastTv;

	private OnCallbackListener listener;

	public UserCategory1Adapter(int layoutResId, List<UserCategory1> data, OnCallbackListener listener) {
		super(R.layout.item_user_category_1, data);
		this.listener = listener;
	}

	@Override
	protected void convert(BaseViewHolder helper, final UserCategory1 item) {
		final int position = helper.getLayoutPosition();
		final View line_category = helper.getView(R.id.line_category);
		final TextView tv_category1 = helper.getView(R.id.tv_category1);
		if (item != null) {
			tv_category1.setText(item.name);
			setSelected(item.isSelected, line_category, tv_category1);
			helper.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the row that is already selected does nothing and sends no callback.
					if (!item.isSelected) {
						for (int i = 0; i < mData.size(); i++) {
							mData.get(i).isSelected = false;
						}
						mData.get(position).isSelected = true;
						// The flags of all items are cleared, but only the remembered views are
						// restyled. Passing false leaves lastLine and lastTv unchanged, and the
						// following call then points them at this row's views.
						setSelected(false, lastLine, lastTv);
						setSelected(item.isSelected, line_category, tv_category1);
						if (listener != null) {
							listener.onCallback(position, item);
						}
					}
				}
			});
		}
	}

	/**
	 * A null line or TextView is skipped separately, which covers the first tap, when nothing has
	 * been remembered yet.
	 */
	private void setSelected(boolean isSelected, View line, TextView tv) {
		if (line != null) {
			line.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
			if (isSelected) {
				lastLine = line;
			}
		}
		if (tv != null) {
			tv.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorTheme : R.color.colorTextLighterGray));
			tv.setBackgroundColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorWhite : R.color.colorBgLighterGray));
			if (isSelected) {
				lastTv = tv;
			}
		}
	}
}
