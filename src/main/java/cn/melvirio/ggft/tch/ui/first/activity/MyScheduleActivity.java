/*
 * Hosts one paging list fragment. The fragment posts the teacher's id, a page number and a page
 * size of 10, keeps the parsed rows when the envelope is valid, and reloads when a reviewed-lesson
 * event arrives.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.model.LessonState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.adapter.MyScheduleAdapter;
import cn.melvirio.ggft.tch.bean.MySchedule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 我的课表：the teacher's booked lessons (teacherCommon/myCourse), grouped under year headers.
 */
public class MyScheduleActivity extends AbsBaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.my_lesson_schedule)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// The fragment does all the loading; this screen only places it in the container.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new MyScheduleFragment()).commit();
	}

	public static class MyScheduleFragment extends AbsBaseRecyclerFragment<MySchedule> {

		@Override
		public RecyclerView.LayoutManager initLayoutManager() {
			return new LinearLayoutManager(mActivity);
		}

		@Override
		public BaseQuickAdapter<MySchedule, BaseViewHolder> initAdapter() {
			return new MyScheduleAdapter(0, dataList, true);
		}

		@Override
		public String setUrl() {
			return "http://api.example/haowaijiao/app/teacherCommon/myCourse";
		}

		@Override
		public Map<String, String> setParams() {
			Map<String, String> map = API.getParams("memberId", API.getUserId());
			// pageindex is sent as text, so page 2 goes as "2", and each page asks for 10 rows.
			map.put("pageNo", pageindex + "");
			map.put("pageSize", "10");
			return map;
		}

		@Override
		public List<MySchedule> filterResponse(String result) {
			// A response that fails filterJson gives null, while a valid envelope with an empty
			// data array gives an empty list.
			return API.filterJson(result) ? API.parseJson(result, MySchedule.class) : null;
		}

		/**
		 * AddEvaluateActivity posts state 1 after a lesson has been reviewed: reload so its row
		 * shows the new state.
		 */
		@Subscribe
		public void onLessonState(LessonState state) {
			// Other states leave the list as it is.
			if (state.state == 1) {
				refresh();
			}
		}
	}
}
