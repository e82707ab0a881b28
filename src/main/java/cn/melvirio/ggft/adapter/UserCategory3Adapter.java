/*
 * Builds one pill-shaped text view per third-level category for a TagFlowLayout and lets the user
 * pick one tag from the list. Selection is stored in each item's isSelected flag. A click clears
 * the flag across mTagDatas, sets it on the clicked tag and calls notifyDataChanged so the views
 * are rebuilt with the new colours.
 */
package cn.melvirio.ggft.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.UserCategory3;

import java.util.List;

public class UserCategory3Adapter extends TagAdapter<UserCategory3> {

	public UserCategory3Adapter(Context context, List<UserCategory3> datas) {
		super(context, datas);
	}

	@Override
	public View getView(FlowLayout parent, int position, final UserCategory3 item) {
		// Inflated fresh on every call, so no view state carries over between tags.
		TextView tv_category3 = (TextView) View.inflate(context, R.layout.item_user_category_3, null);
		if (item != null) {
			tv_category3.setText(item.name);
			// Selected tags get white text on the theme background; the others get normal text on
			// a white outlined background.
			tv_category3.setTextColor(ContextCompat.getColor(context, item.isSelected ? R.color.colorWhite : R.color.colorText));
			tv_category3.setBackgroundResource(item.isSelected ? R.drawable.shape_solid_theme_50dp : R.drawable.shape_solid_white_50dp_stroke_divider);
			tv_category3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!item.isSelected) {
						for (int i = 0; i < mTagDatas.size(); i++) {
							mTagDatas.get(i).isSelected = false;
						}
						mTagDatas.get(position).isSelected = true;
						notifyDataChanged();
					}
				}
			});
		}
		return tv_category3;
	}
}
