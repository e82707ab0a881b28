package cn.melvirio.ggft.tch.ui.first.fragment;

import android.app.Activity;
import android.content.Intent;

import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.fragment.LessonListFragment;
import cn.melvirio.ggft.model.LessonState;
import cn.melvirio.ggft.net.API;

import com.squareup.otto.Subscribe;

import java.util.Map;

/**
 * 课程管理：the courses this teacher posted. Type 0 lists the published ones, type 1 those still
 * under review. In choose mode (published courses) a tap hands "id" and "name" back to the caller
 * with RESULT_OK instead of opening the details.
 */
public class LessonManageFragment extends LessonListFragment {

	/** 0 已发布, 1 审核中 */
	private int type;
	private boolean isChoose;

	public LessonManageFragment() {
	}

	public LessonManageFragment(int type) {
		this.type = type;
	}

	public LessonManageFragment(boolean isChoose) {
		this.isChoose = isChoose;
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjSysCourse/myPostedCourse";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("id", API.getUserId());
		// state 1: published, 0: under review
		map.put("state", type == 0 ? "1" : "0");
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "10");
		return map;
	}

	@Override
	public void onItemClick(int position, LessonList item) {
		if (isChoose) {
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("id", item.id).putExtra("name", item.name));
			getActivity().finish();
		} else {
			super.onItemClick(position, item);
		}
	}

	/**
	 * AddLessonActivity posts state 0 once a course is published.
	 */
	@Subscribe
	public void onLessonState(LessonState state) {
		if (state.state == 0) {
			refresh();
		}
	}
}
