/*
 * Shows the signed-in user's coupons as a vertical list: the base recycler fragment asks this
 * class for a layout manager, adapter, URL and parameters, sends the request and passes the reply
 * to filterResponse to become rows. The type field picks between two coupon endpoints.
 */
package cn.melvirio.ggft.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.ggft.adapter.UserCouponListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.UserCouponList;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/** 
 * 类描述：优惠券列表
 */
public class UserCouponListFragment extends AbsBaseRecyclerFragment<UserCouponList> {

	/**
	 * Chooses the endpoint in setUrl: 1 gives the myCouponN address, and any other value,
	 * including the default 0 from the empty constructor, gives myCouponY.
	 */
	private int type;

	public UserCouponListFragment() {
	}

	public UserCouponListFragment(int type) {
		this.type = type;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<UserCouponList, BaseViewHolder> initAdapter() {
		UserCouponListAdapter mAdapter = new UserCouponListAdapter(0, dataList);
		return mAdapter;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public String setUrl() {
		String url = "http://api.example/haowaijiao/app/hwjSysMemberCoupon/myCouponY";
		if (type == 1) {
			url = "http://api.example/haowaijiao/app/hwjSysMemberCoupon/myCouponN";
		}
		return url;
	}

	@Override
	public Map<String, String> setParams() {
		// Only the current user's id is sent; no page number is added here.
		Map<String, String> params = API.getParams("id", API.getUserId());
		return params;
	}

	@Override
	public List<UserCouponList> filterResponse(String response) {
		// A reply that fails API.filterJson yields null rather than an empty list.
		return API.filterJson(response) ? API.parseJson(response, UserCouponList.class) : null;
	}
}
