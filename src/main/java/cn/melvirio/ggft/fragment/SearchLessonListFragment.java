/*
 * Course search results. The keyword comes from the constructor or from refreshByKey and is sent
 * as name to the course-list endpoint, ten per page. initData skips loading while the keyword is
 * empty. A top bar shows the result count after each response.
 */
package cn.melvirio.ggft.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.net.API;

import java.util.Map;

public class SearchLessonListFragment extends LessonListFragment {

	public SearchLessonListFragment() {
		super();
	}

	public SearchLessonListFragment(String key) {
		super();
		this.key = key;
	}

	/**
	 * Field initializers run before the constructor body, so a key passed to the constructor is
	 * not overwritten by this empty default.
	 */
	private String key = "";

	/**
	 * Calls onRefresh directly, so the empty-key check in initData does not guard this path.
	 */
	public void refreshByKey(String key) {
		this.key = key;
		onRefresh(refreshLayout);
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjSysCourse/list";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams();
		map.put("pageNo", String.valueOf(pageindex));
		map.put("pageSize", "10");
		map.put("name", key);
		return map;
	}

	@Override
	public void initData() {
		// Loading is skipped for both null and "", so a fragment built with no key stays empty
		// until refreshByKey.
		if (!TextUtils.isEmpty(key)) {
			super.initData();
		}
	}

	private View topView;
	private TextView tv_search_count;

	@Override
	public void initTopView() {
		// Removes any earlier bar before adding a new one, so repeated calls never stack bars.
		if (topView != null) {
			topLayout.removeView(topView);
			topView = null;
		}
		topView = View.inflate(mActivity, R.layout.fragment_search_top, null);
		tv_search_count = (TextView) topView.findViewById(R.id.tv_search_count);
		topLayout.addView(topView);
	}

	@Override
	public void filterResponseFinish(int size) {
		// The check covers calls that arrive before initTopView has created the label. The size is
		// inserted as a string into the count text, so 7 fills the placeholder with "7".
		if (tv_search_count != null) {
			tv_search_count.setText(String.format(getString(R.string.search_lesson_count), String.valueOf(size)));
		}
	}
}
