package cn.melvirio.aframework.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps the item view of a {@link ZmAdapter} row and the child views already looked up in it.
 */
public class ZmHolder {

	private final View convertView;
	private final SparseArray<View> views = new SparseArray<View>();

	public ZmHolder(View convertView) {
		this.convertView = convertView;
		convertView.setTag(this);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return (V) view;
	}

	public View getConvertView() {
		return convertView;
	}
}
