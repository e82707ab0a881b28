/*
 * Abstract base for evaluation lists. It supplies a vertical LinearLayoutManager and an
 * EvaluateListAdapter that uses the item_evaluate_list layout, and leaves everything else the
 * recycler base class needs to subclasses.
 */
package cn.melvirio.ggft.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.EvaluateListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.EvaluateList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class EvaluateListFragment extends AbsBaseRecyclerFragment<EvaluateList> {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<EvaluateList, BaseViewHolder> initAdapter() {
		// No click listener is attached, so rows here do not respond to taps.
		EvaluateListAdapter mAdapter = new EvaluateListAdapter(R.layout.item_evaluate_list, dataList);
		return mAdapter;
	}

}
