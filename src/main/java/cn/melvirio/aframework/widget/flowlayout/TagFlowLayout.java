package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link FlowLayout} whose children come from a {@link TagAdapter}; it rebuilds them whenever the
 * adapter says its data changed.
 */
public class TagFlowLayout extends FlowLayout {

	private TagAdapter tagAdapter;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(TagAdapter adapter) {
		if (tagAdapter != null) {
			tagAdapter.setFlowLayout(null);
		}
		tagAdapter = adapter;
		if (adapter != null) {
			adapter.setFlowLayout(this);
		}
		changeAdapter();
	}

	@SuppressWarnings("unchecked")
	void changeAdapter() {
		removeAllViews();
		if (tagAdapter == null) {
			return;
		}
		int margin = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < tagAdapter.getCount(); i++) {
			View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
			MarginLayoutParams lp;
			if (tagView.getLayoutParams() != null) {
				lp = (MarginLayoutParams) generateLayoutParams(tagView.getLayoutParams());
			} else {
				// Tags built in code have no params: give them a small gap all round.
				lp = (MarginLayoutParams) generateDefaultLayoutParams();
				lp.setMargins(margin, margin, margin, margin);
			}
			addView(tagView, lp);
		}
	}
}
