package cn.melvirio.ggft.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.ggft.R;

/**
 * A list page loaded from {@link #setUrl()} with {@link #setParams()}: pull to reload page 1 and,
 * when {@link #setRefreshMode()} is true, scroll to the end for the next page ({@link #pageindex}).
 * Each response goes through {@link #filterResponse(String)}; on page 1 the list is emptied first.
 * An empty or refused page ends the paging until the next reload.
 */
public abstract class AbsBaseRecyclerFragment<T> extends AbsBaseFragment<PullToRefreshPresenter>
		implements IPullToRefreshView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

	protected List<T> dataList;
	protected BaseQuickAdapter<T, BaseViewHolder> adapter;
	protected SwipeRefreshLayout refreshLayout;
	protected RecyclerView refreshView;
	protected View rootLayout;
	protected ViewGroup topLayout;
	protected FrameLayout bottomLayout;
	protected int pageindex = 1;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.af_fragment_recycler, container, false);
	}

	@Override
	public void initView(View view) {
		rootLayout = view.findViewById(R.id.af_recycler_root);
		topLayout = (ViewGroup) view.findViewById(R.id.af_recycler_top);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.af_recycler_refresh);
		refreshView = (RecyclerView) view.findViewById(R.id.af_recycler_view);
		bottomLayout = (FrameLayout) view.findViewById(R.id.af_recycler_bottom);
		dataList = new ArrayList<T>();
		refreshView.setLayoutManager(initLayoutManager());
		adapter = initAdapter();
		initHeaderView(adapter);
		initFooterView(adapter);
		refreshView.setAdapter(adapter);
		RecyclerView.ItemDecoration decoration = initItemDecoration();
		if (decoration != null) {
			refreshView.addItemDecoration(decoration);
		}
		initTopView();
		initBottomView();
		setRefreshView();
		refreshLayout.setOnRefreshListener(this);
		if (setRefreshMode()) {
			adapter.setOnLoadMoreListener(this);
		} else {
			adapter.setEnableLoadMore(false);
		}
	}

	public abstract String setUrl();

	public abstract Map<String, String> setParams();

	/**
	 * The items of one page, or null when there are none; raw is null when setUrl() is null.
	 */
	public abstract List<T> filterResponse(String raw);

	public abstract RecyclerView.LayoutManager initLayoutManager();

	public abstract BaseQuickAdapter<T, BaseViewHolder> initAdapter();

	public RecyclerView.ItemDecoration initItemDecoration() {
		return null;
	}

	/**
	 * Changes to the page's views (background, list) after they are built.
	 */
	public void setRefreshView() {
	}

	/**
	 * True (default): the list is paged and loads more at its end; false: one page only.
	 */
	public boolean setRefreshMode() {
		return true;
	}

	/** Fills {@link #topLayout}, above the list. */
	public void initTopView() {
	}

	/** Fills {@link #bottomLayout}, below the list. */
	public void initBottomView() {
	}

	public void initHeaderView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
	}

	public void initFooterView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
	}

	@Override
	public PullToRefreshPresenter initPresenter() {
		return new PullToRefreshVolleyPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	/**
	 * Loads page 1.
	 */
	@Override
	public void initData() {
		loadFirstPage();
	}

	/**
	 * Reloads from page 1 (pull to refresh, or a caller after a change).
	 */
	public void onRefresh(SwipeRefreshLayout refreshLayout) {
		loadFirstPage();
	}

	@Override
	public void onRefresh() {
		onRefresh(refreshLayout);
	}

	public void refresh() {
		onRefresh(refreshLayout);
	}

	private void loadFirstPage() {
		pageindex = 1;
		refreshLayout.setRefreshing(true);
		adapter.setEnableLoadMore(setRefreshMode());
		mPresenter.getData(setUrl(), setParams());
	}

	@Override
	public void onLoadMoreRequested() {
		if (refreshLayout.isRefreshing()) {
			adapter.loadMoreComplete();
			return;
		}
		pageindex++;
		mPresenter.getData(setUrl(), setParams());
	}

	@Override
	public void onSuccessResponse(String result) {
		if (pageindex == 1) {
			dataList.clear();
		}
		List<T> list = filterResponse(result);
		boolean hasData = list != null && list.size() > 0;
		if (hasData) {
			dataList.addAll(list);
		}
		adapter.notifyDataSetChanged();
		refreshLayout.setRefreshing(false);
		if (hasData) {
			adapter.loadMoreComplete();
		} else {
			adapter.loadMoreEnd();
		}
	}

	@Override
	public void onFailedResponse(String error) {
		refreshLayout.setRefreshing(false);
		if (pageindex > 1) {
			// The same page is asked for again at the next end of the list.
			pageindex--;
		}
		adapter.loadMoreComplete();
	}
}
