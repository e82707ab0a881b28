/*
 * Shows the signed-in teacher's study plans as a paged list, with a footer that shows the total
 * plan count. Swiping a row left deletes that plan on the server, and tapping a row opens it in
 * StudyPlanSubmitActivity. The base recycler fragment calls the init and set hooks to build the
 * list and fetch pages. filterResponse reads each page and updates the shared sum field and the
 * footer. After a delete succeeds, the success handler lowers that same sum by one and rewrites
 * the footer.
 */
package cn.melvirio.ggft.tch.ui.first.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.adapter.StudyPlanAdapter;
import cn.melvirio.ggft.tch.bean.StudyPlanBean;
import cn.melvirio.ggft.tch.ui.first.activity.StudyPlanSubmitActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class StudyPlanFragment extends AbsBaseRecyclerFragment<StudyPlanBean> implements BaseQuickAdapter.OnItemClickListener {

	/**
	 * Footer text view created by initBottomView; filterResponse and the delete handler skip their
	 * footer update while this is null.
	 */
	private TextView bottomView;

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<StudyPlanBean, BaseViewHolder> initAdapter() {
		StudyPlanAdapter adapter = new StudyPlanAdapter(0, dataList);
		adapter.setOnItemClickListener(this);
		return adapter;
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/teacherCommon/getTeacherTask";
	}

	@Override
	public Map<String, String> setParams() {
		// Asks for ten plans per page for the current user; pageindex belongs to the base
		// fragment, so the page number follows its paging.
		Map<String, String> maps = API.getParams("memberId", API.getUserId());
		maps.put("pageNo", pageindex + "");
		maps.put("pageSize", "10");
		return maps;
	}

	/**
	 * Total plan count from the server; each parsed page sets it and each confirmed delete lowers
	 * it by one, so the footer stays current without a reload.
	 */
	private int sum;

	@Override
	public List<StudyPlanBean> filterResponse(String result) {
		if (API.filterJson(result)) {
			try {
				// Expects data to be an array whose first object holds both the total sum and this
				// page's plan list; an empty array or a missing key throws, the catch below
				// handles it, and the method returns null.
				JSONObject obj = JSON.parseObject(result).getJSONArray("data").getJSONObject(0);
				sum = obj.getIntValue("sum");
				if (bottomView != null) {
					bottomView.setText(String.format(getString(R.string.study_plan_count), sum + ""));
				}
				String list = obj.getJSONArray("list").toString();
				return JSON.parseArray(list, StudyPlanBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null comes back both when API.filterJson rejects the response and when parsing throws.
		return null;
	}

	@Override
	public void initBottomView() {
		// Removing the earlier footer first stops repeated calls from stacking several count views
		// in bottomLayout.
		if (bottomView != null) {
			bottomLayout.removeView(bottomView);
			bottomView = null;
		}
		bottomView = (TextView) View.inflate(mActivity, R.layout.fragment_study_plan_bottom, null);
		bottomView.setText(String.format(getString(R.string.study_plan_count), "0"));
		// Footer spans the full width at a fixed 48dp, converted to pixels for this device.
		bottomLayout.addView(bottomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(mActivity, 48)));
	}

	@Override
	public void setRefreshView() {
		// Drag directions of 0 with LEFT for swipes means rows can only be swiped left, and a
		// swipe starts a delete.
		this.setItemTouchHelper(0, ItemTouchHelper.LEFT);
	}

	public void setItemTouchHelper(int dragDirs, int swipeDirs) {
		ItemTouchHelper.Callback mCallback = new ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

			/**
			 * 拖拽处理
			 */
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
				//得到当拖拽的viewHolder的Position  
				int fromPosition = source.getAdapterPosition();
				//拿到当前拖拽到的item的Position  
				int toPosition = target.getAdapterPosition();
				// Moves the dragged item by swapping neighbours one step at a time, so the other
				// items keep their order; dragging index 1 to 3 swaps (1,2) then (2,3), which
				// leaves the item at 3 and shifts the old items 2 and 3 up to 1 and 2.
				if (fromPosition < toPosition) {
					for (int i = fromPosition; i < toPosition; i++) {
						Collections.swap(dataList, i, i + 1);
					}
				} else {
					for (int i = fromPosition; i > toPosition; i--) {
						Collections.swap(dataList, i, i - 1);
					}
				}
				// 通知适配器条目已移动  
				adapter.notifyItemMoved(fromPosition, toPosition);
				return true;
			}

			/**
			 * 滑动处理
			 */
			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
				int position = viewHolder.getAdapterPosition();
				// Rebinding the row draws the swiped view back in place; the plan stays in
				// dataList until the server confirms the delete.
				adapter.notifyItemChanged(position);
				deleteStudyPlan(dataList.get(position).id, position);
			}

			@Override
			public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
				super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			}

			/**
			 * 选中的条目改变时（开始拖拽或滑动时）会调用这个方法
			 */
			@Override
			public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
				super.onSelectedChanged(viewHolder, actionState);
				Log.i("info", "onSelectedChanged");
			}

			/**
			 * 拖拽和滑动完成之后，会调用这个方法，不管是拖拽还是滑动之后都会调用这个方法
			 * 如果是拖拽，则是在手指松开之后才调用这个方法
			 * 如果是滑动，则是在手指松开之后执行完滑动的动作才调用这个方法
			 */
			@Override
			public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				super.clearView(recyclerView, viewHolder);
				Log.i("info", "clearView");
			}
		};
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mCallback);
		itemTouchHelper.attachToRecyclerView(refreshView);
	}

	private void deleteStudyPlan(String id, final int position) {
		Map<String, String> maps = API.getParams("id", id);
		// Looked up before the request is sent, because the position may no longer point at this
		// plan when the response arrives.
		final StudyPlanBean plan = dataList.get(position);
		ZmStringRequest zsr = new ZmStringRequest("http://api.example/haowaijiao/app/teacherCommon/delTeacherTask", maps, new VolleySuccessListener(this, "删除教学计划", 3) {

			@Override
			public void onSuccessResponse(String result) {
				// Removes the plan captured when the swipe happened.
				dataList.remove(plan);
				adapter.notifyDataSetChanged();
				// Lowers the count by one for each confirmed delete; a total of 5 shows 4 after
				// one success.
				sum--;
				if (bottomView != null) {
					bottomView.setText(String.format(getString(R.string.study_plan_count), sum + ""));
				}
			}
		}, new VolleyErrorListener(this, "删除教学计划"));
		ZmVolley.request(zsr);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		StudyPlanBean plan = dataList.get(position);
		// The host activity, not this fragment, starts the submit screen with request code 1, so
		// the result arrives in the activity's onActivityResult.
		getActivity().startActivityForResult(new Intent(mActivity, StudyPlanSubmitActivity.class).putExtra("plan", plan), 1);
	}

}
