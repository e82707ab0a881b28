/*
 * Shows a list of second-level categories, each row with a name, an indicator line and a tag flow
 * of its third-level children, and keeps one row highlighted. convert binds a row and installs a
 * click handler. The handler moves the isSelected flag in mData to the clicked item, then calls
 * setSelected twice: first to dim the views held in lastLine, lastTv and lastTag, then to
 * highlight the clicked row's views. setSelected is also the only place those three fields are
 * written, so they hold the views highlighted most recently.
 */
package cn.melvirio.ggft.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.UserCategory2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCategory2Adapter extends BaseQuickAdapter<UserCategory2, BaseViewHolder> {

	/**
	 * Written only by setSelected when isSelected is true; null until a selected row has been
	 * bound or clicked.
	 */
	private TextView lastTv;
	private View lastLine;
	private TagFlowLayout lastTag;

	public UserCategory2Adapter(int layoutResId, List<UserCategory2> datas) {
		super(R.layout.item_user_category_2, datas);
	}

	@Override
	protected void convert(BaseViewHolder helper, final UserCategory2 item) {
		// Captured at bind time and read later by the click handler to pick the item in mData to
		// mark selected.
		int position = helper.getLayoutPosition();
		View line_category = helper.getView(R.id.line_category);
		final TextView tv_category2 = helper.getView(R.id.tv_category2);
		final TagFlowLayout mTagFlowLayout = helper.getView(R.id.mTagFlowLayout);
		// Hidden first so a row whose item is null does not show a tag flow left over from a
		// previous binding.
		mTagFlowLayout.setVisibility(View.GONE);
		if (item != null) {
			tv_category2.setText(item.name);
			mTagFlowLayout.setAdapter(new UserCategory3Adapter(mContext, item.children));
			mTagFlowLayout.setVisibility(item.children != null && item.children.size() > 0 ? View.VISIBLE : View.GONE);
			setSelected(item.isSelected, line_category, tv_category2, mTagFlowLayout);
			helper.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the already selected row does nothing; otherwise every flag is
					// cleared so only one item stays selected.
					if (!item.isSelected) {
						for (int i = 0; i < mData.size(); i++) {
							mData.get(i).isSelected = false;
						}
						mData.get(position).isSelected = true;
						// The old highlight is removed before the new one is applied, because
						// setSelected with true overwrites the last* fields.
						setSelected(false, lastLine, lastTv, lastTag);
						setSelected(item.isSelected, line_category, tv_category2, mTagFlowLayout);
					}
				}
			});
		}
	}

	/**
	 * Sets indicator line visibility, text colour with its trailing icon, and tag flow visibility.
	 * Null views are skipped, which covers the first click, when nothing has been highlighted yet.
	 */
	private void setSelected(boolean isSelected, View line, TextView tv, TagFlowLayout tag) {
		if (line != null) {
			line.setVisibility(isSelected ? View.VISIBLE : View.GONE);
			if (isSelected) {
				lastLine = line;
			}
		}
		if (tv != null) {
			tv.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorTheme : R.color.colorTextDarkerGray));
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSelected ? R.drawable.ic_selected : R.drawable.ic_normal, 0);
			if (isSelected) {
				lastTv = tv;
			}
		}
		if (tag != null) {
			tag.setVisibility(isSelected ? View.VISIBLE : View.GONE);
			if (isSelected) {
				lastTag = tag;
			}
		}
	}
}
