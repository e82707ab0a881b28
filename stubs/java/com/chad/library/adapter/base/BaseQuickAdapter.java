// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter (BaseRecyclerViewAdapterHelper, not served by the
// registry): a RecyclerView.Adapter over a list that inflates one item layout, hands each row to convert(), reports item
// clicks with the data position, shows header and footer views above and below the data (full width in a grid) and
// asks its load-more listener for the next page when the last data row is shown.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	private static final int TYPE_DATA = 0;
	private static final int TYPE_HEADER = 0x1001;
	private static final int TYPE_FOOTER = 0x1002;

	protected Context mContext;
	protected LayoutInflater mLayoutInflater;
	protected int mLayoutResId;
	protected List<T> mData;

	private LinearLayout mHeaderLayout;
	private LinearLayout mFooterLayout;
	private OnItemClickListener mOnItemClickListener;
	private RecyclerView mRecyclerView;

	private RequestLoadMoreListener mLoadMoreListener;
	private boolean mLoadMoreEnable = true;
	private boolean mLoading;
	private boolean mLoadMoreEnd;

	public interface OnItemClickListener {
		/** {@code position} indexes the data list (headers not counted). */
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface RequestLoadMoreListener {
		void onLoadMoreRequested();
	}

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		mLayoutResId = layoutResId;
		mData = data == null ? new ArrayList<T>() : data;
	}

	/** Fills the row {@code helper} holds with {@code item}. */
	protected abstract void convert(K helper, T item);

	public List<T> getData() {
		return mData;
	}

	/** Shows {@code data} (kept, not copied) in place of the old list; load-more starts over. */
	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		mLoading = false;
		mLoadMoreEnd = false;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	// ---- header and footer ----

	public void addHeaderView(View header) {
		boolean had = hasHeader();
		if (mHeaderLayout == null) {
			mHeaderLayout = newWrapLayout(header.getContext());
		}
		detach(header);
		mHeaderLayout.addView(header);
		if (!had) {
			notifyItemInserted(0);
		}
	}

	public void removeHeaderView(View header) {
		if (!hasHeader()) {
			return;
		}
		mHeaderLayout.removeView(header);
		if (!hasHeader()) {
			notifyItemRemoved(0);
		}
	}

	public void addFooterView(View footer) {
		boolean had = hasFooter();
		if (mFooterLayout == null) {
			mFooterLayout = newWrapLayout(footer.getContext());
		}
		detach(footer);
		mFooterLayout.addView(footer);
		if (!had) {
			notifyItemInserted(getHeaderLayoutCount() + mData.size());
		}
	}

	public void removeFooterView(View footer) {
		if (!hasFooter()) {
			return;
		}
		mFooterLayout.removeView(footer);
		if (!hasFooter()) {
			notifyItemRemoved(getHeaderLayoutCount() + mData.size());
		}
	}

	private boolean hasHeader() {
		return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0;
	}

	private boolean hasFooter() {
		return mFooterLayout != null && mFooterLayout.getChildCount() > 0;
	}

	/** 1 while header views are shown (they share the first row), else 0. */
	public int getHeaderLayoutCount() {
		return hasHeader() ? 1 : 0;
	}

	private static LinearLayout newWrapLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	// ---- load more ----

	/** {@code listener} is asked for the next page each time the last data row comes on screen. */
	public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	/** Turns asking for more on or off; turning it on also forgets an earlier {@link #loadMoreEnd()}. */
	public void setEnableLoadMore(boolean enable) {
		mLoadMoreEnable = enable;
		if (enable) {
			mLoadMoreEnd = false;
		}
	}

	/** The page asked for has come (or failed): the next last-row showing asks again. */
	public void loadMoreComplete() {
		mLoading = false;
	}

	/** There are no more pages: stop asking until setNewData or setEnableLoadMore(true). */
	public void loadMoreEnd() {
		mLoading = false;
		mLoadMoreEnd = true;
	}

	// ---- RecyclerView.Adapter ----

	@Override
	public int getItemCount() {
		return getHeaderLayoutCount() + mData.size() + (hasFooter() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		int headers = getHeaderLayoutCount();
		if (position < headers) {
			return TYPE_HEADER;
		}
		if (position - headers < mData.size()) {
			return TYPE_DATA;
		}
		return TYPE_FOOTER;
	}

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		if (mLayoutInflater == null) {
			mLayoutInflater = LayoutInflater.from(mContext);
		}
		if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
			LinearLayout layout = viewType == TYPE_HEADER ? mHeaderLayout : mFooterLayout;
			detach(layout);
			return (K) new BaseViewHolder(layout);
		}
		final K holder = (K) new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = holder.getAdapterPosition();
				if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
					mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		if (holder.getItemViewType() != TYPE_DATA) {
			return;
		}
		int index = position - getHeaderLayoutCount();
		convert(holder, mData.get(index));
		if (index == mData.size() - 1) {
			askMore();
		}
	}

	private void askMore() {
		if (mLoadMoreListener == null || !mLoadMoreEnable || mLoading || mLoadMoreEnd || mRecyclerView == null) {
			return;
		}
		mLoading = true;
		// Not during the layout pass that binds the row: the listener changes the data.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				if (mLoadMoreListener != null) {
					mLoadMoreListener.onLoadMoreRequested();
				}
			}
		});
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		mRecyclerView = recyclerView;
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager grid = (GridLayoutManager) manager;
			grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return getItemViewType(position) == TYPE_DATA ? 1 : grid.getSpanCount();
				}
			});
		}
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		if (mRecyclerView == recyclerView) {
			mRecyclerView = null;
		}
	}
}
