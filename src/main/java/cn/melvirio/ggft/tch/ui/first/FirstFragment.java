/*
 * Teacher home tab that fills the header with a fixed four-entry tool grid and a server-loaded
 * menu grid, and supplies the member-filter request parameters to the base fragment. The menu
 * comes from getMenu; when that request fails, four built-in entries are used instead. Both grids
 * send clicks to onItemClick, which tells them apart by the AdapterView id and opens a screen
 * chosen by the clicked position. For this to work, the list order built in initHeaderContentView
 * and in the menu fallback must match the case order in onItemClick.
 */
package cn.melvirio.ggft.tch.ui.first;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.ggft.activity.MoreUserGridActivity;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.MainMenu;
import cn.melvirio.ggft.fragment.AbsMainFragment;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.adapter.MainTeachToolAdapter;
import cn.melvirio.ggft.tch.bean.MainTeachTool;
import cn.melvirio.ggft.tch.ui.first.activity.CertificationCenterActivity;
import cn.melvirio.ggft.tch.ui.first.activity.LessonManageActivity;
import cn.melvirio.ggft.tch.ui.first.activity.MyScheduleActivity;
import cn.melvirio.ggft.tch.ui.first.activity.MyStudentListActivity;
import cn.melvirio.ggft.tch.ui.first.activity.OpenLiveActivity;
import cn.melvirio.ggft.tch.ui.first.activity.StudentSourceActivity;
import cn.melvirio.ggft.tch.ui.first.activity.StudyCenterActivity;
import cn.melvirio.ggft.tch.ui.first.activity.StudyPlanActivity;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 首页fragment
 * 
 */
public class FirstFragment extends AbsMainFragment {
	/**
	 * Header widgets, looked up in initHeaderContentView, so they are null until that runs.
	 */
	private TextView tv_all, tv_more;
	private GridView gv_tool;
	@Override
	public void initView(View view) {
		// Set before super.initView so that anything the base setup reads from userType already
		// sees 2.
		userType = 2;
		super.initView(view);
	}

	@Override
	public String setUrl() {
		return "http://api.example/haowaijiao/app/hwjSysMember/filtrateMember";
	}

	@Override
	public Map<String, String> setParams() {
		// Starts from the shared API parameters, then adds paging and the filter values id1 to
		// id10 as they stand.
		Map<String, String> map = API.getParams();
		// The page index is sent as text; with pageindex 3 this puts "3", and each page asks for
		// 12 members.
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "12");
		map.put("sys_language_id1", id1);
		map.put("sys_language_id2", id2);
		map.put("sys_from_id", id3);
		map.put("schoolId", id4);
		map.put("sex", id5);
		map.put("member_grade", id6);
		map.put("sys_course_category_id", id7);
		map.put("tagIds", id8);
		map.put("beginAge", id9);
		map.put("endAge", id10);
		return map;
	}

	@Override
	protected void getMenu() {
		ZmVolley.request(new ZmStringRequest(null, API.getParams(),
				new VolleyDatasListener<MainMenu>(this,"首页菜单", MainMenu.class) {

					@Override
					public void onDatasResponse(List<MainMenu> datas) {
						// The first argument passed to setMenu is 4, the same as the number of
						// entries in the fallback list.
						setMenu(4, datas);
					}
				},new VolleyErrorListener(this,"首页菜单"){
					@Override
					public void onErrorResponse(VolleyError error) {
						// Keeps the base error handling, then still shows a menu so the grid is
						// not left empty.
						super.onErrorResponse(error);
						// The fallback order (certification, lessons, student source, schedule)
						// matches positions 0 to 3 in the menu branch of onItemClick.
						List<MainMenu> datas = new ArrayList<MainMenu>();
						datas.add(new MainMenu("1", getString(R.string.certification_center_title),
								"2130837901"));
						datas.add(new MainMenu("2", getString(R.string.lesson_manage_title),
								"2130837913"));
						datas.add(new MainMenu("3", getString(R.string.studentSource_title),
								"2130837906"));
						datas.add(new MainMenu("4", getString(R.string.my_lesson_schedule),
								"2130837929"));
						setMenu(4, datas);
					}
				}), REQUEST_TAG);
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any click from either grid goes to login first when the user is not logged in.
		if (isLogin()) {
			// The tool grid set up in initHeaderContentView; every other AdapterView is handled as
			// the menu grid.
			if(parent.getId() == R.id.gv_tool){
				switch (position) {
				case 0:
					// The cast assumes the host activity is an AbsBaseActivity, which holds the
					// two apply flags.
					AbsBaseActivity mActivitys = (AbsBaseActivity) getActivity();
					// Going live needs either flag to be 1; otherwise a hint dialog opens, and its
					// confirm button leads to the certification center.
					if (mActivitys.HwjSysTeacherApply == 1
							|| mActivitys.LanguagePartnerApply == 1) {
						// 直播开课
						startActivity(new Intent(mActivity, OpenLiveActivity.class));
					} else {
						// 审核中或未认证
						new DefaultHintDialog(mActivity)
								.showHintDialog2(
										getString(R.string.can_not_add_live),
										new ConfirmHintDialogListener() {

											@Override
											public void clickConfirmButton() {
												startActivity(new Intent(
														mActivity,
														CertificationCenterActivity.class));
											}
										});
					}
					break;
				case 1:
					// 学习计划
					startActivity(new Intent(mActivity, StudyPlanActivity.class));
					break;
				case 2:
					// 学习中心
					startActivity(new Intent(mActivity, StudyCenterActivity.class));
					break;

				case 3:
					// 学生管理
					startActivity(new Intent(mActivity,
							MyStudentListActivity.class));
					break;
				default:
					break;
				}
			}else{
				// Positions follow the order of the menu list, whether it came from the server or
				// from the fallback.
				switch (position) {
				case 0:
					// 认证中心
					startActivity(new Intent(mActivity, CertificationCenterActivity.class));
					break;
				case 1:
					// 课程管理
					startActivity(new Intent(mActivity,
							LessonManageActivity.class));
					break;
				case 2:
					startActivity(new Intent(mActivity,
							StudentSourceActivity.class));
					break;
				case 3:
					startActivity(new Intent(mActivity,
							MyScheduleActivity.class));
					break;

				default:
					break;
				}
			}
		} else {
			toLoginActivity();
		}
	}

	@Override
	protected void initHeaderContentView() {
		tv_all = (TextView) headerView.findViewById(R.id.tv_all);
		tv_more = (TextView) headerView.findViewById(R.id.tv_more);
		gv_tool = (GridView) headerView.findViewById(R.id.gv_tool);
		// The fragment handles these clicks itself in onClick and onItemClick.
		tv_all.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		gv_tool.setOnItemClickListener(this);
		// Entry order here fixes the tool-grid positions 0 to 3 used in onItemClick (live, study
		// plan, study center, students).
		List<MainTeachTool> itemList = new ArrayList<MainTeachTool>();
		itemList.add(new MainTeachTool("1", R.drawable.ic_openlive,
				getString(R.string.main_teach_tool1), getString(R.string.main_teach_tool1_1)));
		itemList.add(new MainTeachTool("2", R.drawable.ic_studyplan,
				getString(R.string.main_teach_tool2), getString(R.string.main_teach_tool2_1)));
		itemList.add(new MainTeachTool("3", R.drawable.ic_studycenter,
				getString(R.string.main_teach_tool3), getString(R.string.main_teach_tool3_1)));
		itemList.add(new MainTeachTool("4", R.drawable.ic_studentmanager,
				getString(R.string.main_teach_tool4), getString(R.string.main_teach_tool4_1)));

		gv_tool.setAdapter(new MainTeachToolAdapter(mActivity, itemList));
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own views first; here only tv_more is handled, so tv_all gets
		// only the base handling.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_more:
			// Passes userType 2, the same value set in initView.
			startActivity(new Intent(mActivity, MoreUserGridActivity.class)
					.putExtra("userType", 2));
			break;
		}
	}
	
	
	
	

}
