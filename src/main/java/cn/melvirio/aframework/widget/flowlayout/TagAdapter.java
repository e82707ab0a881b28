package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a {@link TagFlowLayout} from a list.
 */
public abstract class TagAdapter<T> {

	protected Context context;
	protected List<T> mTagDatas;
	private TagFlowLayout flowLayout;

	public TagAdapter(Context context, List<T> datas) {
		this.context = context;
		this.mTagDatas = datas;
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	public int getCount() {
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	void setFlowLayout(TagFlowLayout flowLayout) {
		this.flowLayout = flowLayout;
	}

	/**
	 * Rebuilds the tag views of the layout showing this adapter.
	 */
	public void notifyDataChanged() {
		if (flowLayout != null) {
			flowLayout.changeAdapter();
		}
	}
}
