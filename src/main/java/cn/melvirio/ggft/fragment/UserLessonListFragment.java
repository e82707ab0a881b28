/*
 * Lists the courses a member has posted, reusing LessonListFragment's list and click handling with
 * its own URL, paged parameters and an optional pick mode. When isReturn is true, a tapped course
 * is handed back to the calling activity instead of being opened.
 */
package cn.melvirio.ggft.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.net.API;

import java.util.Map;

/** 
 * 类描述：用户的课程列表
 */
public class UserLessonListFragment extends LessonListFragment {

	private int type;
	private String memberId;
	private boolean isReturn;

	public UserLessonListFragment() {
	}

	public UserLessonListFragment(int type, String loginId, String memberId) {
		this.type = type;
		this.memberId = memberId;
		Bundle arguments = new Bundle();
		arguments.putInt("type", type);
		arguments.putString("memberId", memberId);
		setArguments(arguments);
	}
	public UserLessonListFragment(int type, String loginId, String memberId,boolean isReturn) {
		this.type = type;
		this.memberId = memberId;
		this.isReturn = isReturn;
	}

	/**
	 * The system re-creates this fragment through the no-argument constructor; type and memberId
	 * come back from the arguments.
	 */
	@Override
	public void initArguments(Bundle arguments) {
		type = arguments.getInt("type");
		memberId = arguments.getString("memberId");
	}


	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjSysCourse/myPostedCourse";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("id", memberId);
		// pageindex from the base class is sent as text alongside a fixed page size of 10.
		params.put("pageNo", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public void onItemClick(int position, LessonList item) {
		if (isReturn) {
			// Returns RESULT_OK with the course id under lesson_id and closes the host activity.
			// getActivity() must be non-null, so this works only while the fragment is attached.
			getActivity().setResult(Activity.RESULT_OK,new Intent().putExtra("lesson_id", item.id));
			getActivity().finish();
		}else {
			super.onItemClick(position, item);
		}
	}

}
