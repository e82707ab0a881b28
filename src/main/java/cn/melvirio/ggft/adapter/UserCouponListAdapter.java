/*
 * Lists the user's coupons and binds each item's name into the item_user_coupon layout, which is
 * inflated whatever layout id the caller passes. Tapping the details text opens
 * UserCouponDetailsActivity for that coupon.
 */
package cn.melvirio.ggft.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.UserCouponDetailsActivity;
import cn.melvirio.ggft.bean.UserCouponList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCouponListAdapter extends BaseQuickAdapter<UserCouponList, BaseViewHolder> {

	public UserCouponListAdapter(int layoutResId, List<UserCouponList> datas) {
		super(R.layout.item_user_coupon, datas);
	}

	@Override
	protected void convert(BaseViewHolder helper, final UserCouponList item) {
		TextView tv_coupon_title = (TextView) helper.getView(R.id.tv_coupon_title);
		TextView tv_coupon_details = (TextView) helper.getView(R.id.tv_coupon_details);
		TextView tv_coupon_use = (TextView) helper.getView(R.id.tv_coupon_use);
		if (item != null) {
			tv_coupon_title.setText(item.name);
			tv_coupon_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail screen receives the coupon's couponId under "id" and its name
					// under "title", both read from the item captured when the row was bound.
					mContext.startActivity(new Intent(mContext, UserCouponDetailsActivity.class)
							.putExtra("id", item.couponId)
							.putExtra("title", item.name));
				}
			});
			tv_coupon_use.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
	}
}
