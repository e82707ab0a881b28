/*
 * Pages through the signed-in member's courseware, ten items at a time, from one of two endpoints
 * chosen by type (0 or 1), and opens LessonDetailsActivity for a tapped item. The type constructor
 * stores type in the field and also in the arguments, so initArguments can restore it. setUrl
 * reads type, and setParams sends the member id plus the base class's page index.
 */
package cn.melvirio.ggft.tch.ui.fourth.fragment;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.ggft.activity.LessonDetailsActivity;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.fragment.LessonListFragment;
import cn.melvirio.ggft.net.API;

import java.util.Map;

/**
 * 我的课件 已上传课件
 * 
 */
public class MyCoursewareFragment extends LessonListFragment {

	/** 类型 0.我的课件;1.已上传课件 */
	private int type;
	
	public MyCoursewareFragment() {
	}

	public MyCoursewareFragment(int type) {
		this.type = type;
		Bundle arguments = new Bundle();
		arguments.putInt("type", type);
		setArguments(arguments);
	}

	/**
	 * The system re-creates this fragment through the no-argument constructor; type comes back
	 * from the arguments.
	 */
	@Override
	public void initArguments(Bundle arguments) {
		type = arguments.getInt("type");
	}
	
	@Override
	public String setUrl() {
		// Any type other than 0 or 1 leaves url null.
		String url = null;
		switch (type) {
		case 0:
			url = "http://api.example/haowaijiao/app/hwjSysCourseWare/MyDowloadCourseWare";
			break;
		case 1:
			url = "http://api.example/haowaijiao/app/hwjSysCourseWare/myPostedCourseWare";
			break;
		}
		return url;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("memberId", API.getUserId());
		// pageindex comes from LessonListFragment and is sent as text, so 2 becomes "2".
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "10");
		return map;
	}

	@Override
	public void onItemClick(int position, LessonList item) {
		// The detail screen gets type 2 and the item's id as extras.
		startActivity(new Intent(mActivity, LessonDetailsActivity.class).putExtra("type", 2).
				putExtra("id", item.id));
	}
	
}
