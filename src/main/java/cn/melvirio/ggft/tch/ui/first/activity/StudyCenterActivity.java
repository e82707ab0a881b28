/*
 * Lists the logged-in user's courseware under a title bar. The activity only places
 * StudyCenterFragment in the base fl_fragment. The fragment supplies what the shared
 * LessonListFragment needs: a type, the address, the paging parameters and what a tap does.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.activity.LessonDetailsActivity;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.fragment.LessonListFragment;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;

import java.util.Map;

/**
 * 学习中心（幕课中心）：the courseware of the logged-in user, from hwjMemberAppoint/myCourseWare.
 */
public class StudyCenterActivity extends AbsBaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.main_teach_tool3)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new StudyCenterFragment()).commit();
	}

	/**
	 * Pages of 10; the rows show download counts and open the courseware details (type 2).
	 */
	public static class StudyCenterFragment extends LessonListFragment {

		@Override
		public int initType() {
			// Type 1 selects the row style of the shared list fragment.
			return 1;
		}

		@Override
		public String setUrl() {
			return "http://api.example/haowaijiao/app/hwjMemberAppoint/myCourseWare";
		}

		@Override
		public Map<String, String> setParams() {
			// memberId is the current user's id, so each user sees only their own courseware.
			Map<String, String> map = API.getParams("memberId", API.getUserId());
			// pageNo is the base class's current pageindex, so each request asks for that page at
			// a fixed size of 10.
			map.put("pageNo", pageindex + "");
			map.put("pageSize", "10");
			return map;
		}

		@Override
		public void onItemClick(int position, LessonList item) {
			startActivity(new Intent(mActivity, LessonDetailsActivity.class).putExtra("type", 2)
					.putExtra("id", item.id));
		}
	}
}
