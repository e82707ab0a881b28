package cn.melvirio.aframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List/grid adapter over a list of items: each row inflates {@link #setLayout()} once, keeps a
 * {@link ZmHolder} in its tag and is filled by {@link #init}.
 */
public abstract class ZmAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> itemList;
	private int layoutId;

	public ZmAdapter(Context mContext, List<T> itemList) {
		this.mContext = mContext;
		this.itemList = itemList;
	}

	public ZmAdapter(Context mContext, List<T> itemList, int layoutId) {
		this(mContext, itemList);
		this.layoutId = layoutId;
	}

	/**
	 * The row layout; the constructor's layoutId unless a subclass returns its own.
	 */
	public int setLayout() {
		return layoutId;
	}

	/**
	 * Swaps the list; callers notify the change themselves.
	 */
	public void setList(List<T> itemList) {
		this.itemList = itemList;
	}

	public abstract void init(ZmHolder zmHolder, T item, int position);

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZmHolder zmHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, setLayout(), null);
			zmHolder = new ZmHolder(convertView);
		} else {
			zmHolder = (ZmHolder) convertView.getTag();
		}
		init(zmHolder, getItem(position), position);
		return convertView;
	}
}
