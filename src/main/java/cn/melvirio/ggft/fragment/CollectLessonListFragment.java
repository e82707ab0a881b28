/*
 * Shows the user's saved lessons, ten per page, with the page number taken from the base class.
 * Tapping a row opens lesson details with type 1. Deleting sends the course id to the collect
 * endpoint and removes the row locally once the server reports success. An Otto @Subscribe method
 * refreshes the list when a LessonState event with state 2 or 3 arrives.
 */
package cn.melvirio.ggft.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.LessonDetailsActivity;
import cn.melvirio.ggft.adapter.CollectLessonListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.listener.OnLessonListListener;
import cn.melvirio.ggft.model.LessonState;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CollectLessonListFragment extends AbsBaseRecyclerFragment<LessonList> implements OnLessonListListener {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<LessonList, BaseViewHolder> initAdapter() {
		CollectLessonListAdapter mAdapter = new CollectLessonListAdapter(0, dataList);
		mAdapter.setOnLessonListListener(this);
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjSysCourse/myCollectCourse";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		// pageindex comes from the base class and is sent as a string.
		params.put("pageNo", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<LessonList> filterResponse(String response) {
		return API.filterJson(response) ? API.parseJson(response, LessonList.class) : null;
	}

	@Override
	public void onItemClick(int position, LessonList item) {
		startActivity(new Intent(mActivity, LessonDetailsActivity.class).putExtra("type", 1).putExtra("id", item.courseId));
	}

	@Override
	public void onItemEvaluate(int position, LessonList item) {
	}

	@Override
	public void onItemDelete(final int position, final LessonList item) {
		// The loading message appears before the request is sent. The row is removed only in the
		// success callback.
		showLoading(getString(R.string.del_collect_lesson_ing));
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("courseId", item.courseId);
		ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysCourse/courseCollect", params,
				new VolleySuccessListener(this, "删除收藏", 3) {

					@Override
					public void onSuccessResponse(String result) {
						// Removes the row at the position captured when it was tapped, then passes
						// the same list back to the adapter.
						dataList.remove(position);
						adapter.setNewData(dataList);
					}
				}, new VolleyErrorListener(this, "删除收藏", getString(R.string.del_collect_lesson_failed)));
		// Tagged with the base class's REQUEST_TAG, unlike the untagged requests elsewhere.
		ZmVolley.request(request, REQUEST_TAG);
	}

	@Subscribe
	public void updateLessonState(LessonState data) {
		// Null events and states other than 2 and 3 are ignored.
		if (data != null && (data.state == 3 || data.state == 2)) {
			onRefresh(refreshLayout);
		}
	}

}
