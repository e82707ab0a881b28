/*
 * Lists the user's saved bank cards using the shared recycler base class, loading them with the
 * user id sent as memberId. If the fragment was built with isReturn true, tapping a card sends it
 * back to the calling activity as the "card" extra and finishes that activity; otherwise taps do
 * nothing. A footer row opens the add-card screen, and a successful result reloads the list.
 */
package cn.melvirio.ggft.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.AddBankCardActivity;
import cn.melvirio.ggft.adapter.BankCardListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.BankCardList;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class BankCardListFragment extends AbsBaseRecyclerFragment<BankCardList> implements BaseQuickAdapter.OnItemClickListener {

	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it false.
	 */
	private boolean isReturn;

	/**
	 * When the framework recreates the fragment it uses this constructor, so isReturn is false in
	 * that instance.
	 */
	public BankCardListFragment() {
		super();
	}

	public BankCardListFragment(boolean isReturn) {
		super();
		this.isReturn = isReturn;
	}

	@Override
	public void setRefreshView() {
		rootLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<BankCardList, BaseViewHolder> initAdapter() {
		BankCardListAdapter mAdapter = new BankCardListAdapter(0, dataList);
		mAdapter.setOnItemClickListener(this);
		return mAdapter;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjSysBank/myBankCard";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		return params;
	}

	@Override
	public List<BankCardList> filterResponse(String response) {
		// Returns null when API.filterJson rejects the response.
		return API.filterJson(response) ? API.parseJson(response, BankCardList.class) : null;
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		BankCardList data = dataList.get(position);
		if (isReturn) {
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("card", data));
			getActivity().finish();
		}
	}

	private View footerView;

	@Override
	public void initFooterView(BaseQuickAdapter<BankCardList, BaseViewHolder> adapter) {
		// Any earlier footer is removed first, so repeated calls keep a single footer.
		if (footerView != null) {
			adapter.removeFooterView(footerView);
			footerView = null;
		}
		footerView = View.inflate(mActivity, R.layout.fragment_bank_card_list_footer, null);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 is the code onActivityResult checks for.
				startActivityForResult(new Intent(mActivity, AddBankCardActivity.class), 1);
			}
		});
		adapter.addFooterView(footerView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with non-null data reloads the list; a cancelled add leaves it unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			onRefresh(refreshLayout);
		}
	}

}
