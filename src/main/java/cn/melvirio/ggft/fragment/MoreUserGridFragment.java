/*
 * A grid list of users, courses or appointments, where the endpoint, query and parsing depend on
 * the type passed at construction and, when type is 0, also on userType. setUrl and setParams
 * choose the request for each type. filterResponse unwraps data[0].list for types 6 to 11 and uses
 * the shared parser for all other types. For type 0, a top bar shows the current user kind and
 * opens a ChooseUserDialog. That dialog's callback rewrites the positional filter fields id1 to
 * id10 and refreshes the list, so the next setParams sends the new filters.
 */
package cn.melvirio.ggft.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.dialog.ChooseUserDialog;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class MoreUserGridFragment extends UserGridFragment implements
		View.OnClickListener, OnCallbackListener {

	/**
	 * Chooses endpoint, parameters and parsing, and is never changed after construction. The
	 * no-argument constructor leaves it at 0, which gives the filtered user list.
	 */
	private int type;
	/**
	 * Only types 3 to 5 send this value. The empty default keeps the parameter non-null when
	 * initArguments finds no key.
	 */
	private String languageId2 = "";
	/**
	 * Sent under "id" for types 6 to 8 and 11, and under "teacherId" for types 9 and 10.
	 */
	private String data_id = "";

	public MoreUserGridFragment() {
		super();
	}

	public MoreUserGridFragment(int type, int userType) {
		super();
		this.type = type;
		// userType is not declared here. When type is 0 it picks the teacher list (0), the
		// language-partner list (1) or the student list (2).
		this.userType = userType;
	}

	@Override
	public String setUrl() {
		String url = null;
		// Returns null for any type not listed, and for type 0 with a userType outside 0 to 2.
		// Types 3, 4 and 5 share type 1's endpoint and differ only in their parameters.
		switch (type) {
		case 0:
			switch (userType) {
			case 0:// 教师
				url = "http://api.example/haowaijiao/app/hwjSysTeacherApply/list";
				break;
			case 1:// 语伴
				url = "http://api.example/haowaijiao/app/languagePartnerApply/list";
				break;
			case 2:// 学生
				url = "http://api.example/haowaijiao/app/hwjSysMember/filtrateMember";
				break;
			}
			break;
		case 1:
			url = "http://api.example/haowaijiao/app/hwjSysTeacherApply/recommendList";
			break;
		case 2:
			url = "http://api.example/haowaijiao/app/languagePartnerApply/recommendList";
			break;
		case 3:
		case 4:
		case 5:
			url = "http://api.example/haowaijiao/app/hwjSysTeacherApply/recommendList";
			break;
		case 6:
			url = "http://api.example/haowaijiao/app/hwjSysCourse/courseForStudent";
			break;
		case 7:
			url = "http://api.example/haowaijiao/app/hwjSysCourseWare/courseWareForStudent";
			break;
		case 9:
		case 10:
			url = "http://api.example/haowaijiao/app/hwjMemberAppoint/listForTeacher";
			break;
		case 11:
			url = "http://api.example/haowaijiao/app/hwjMemberAppoint/studentLanguagePartner";
			break;
		}
		return url;
	}

	@Override
	public void initArguments(Bundle savedInstanceState) {
		// A missing key falls back to "", so neither field becomes null through this path.
		languageId2 = savedInstanceState.getString("languageId2", "");
		data_id = savedInstanceState.getString("data_id", "");
	}

	@Override
	public Map<String, String> setParams() {
		// Stays null for any type not listed. The check below then skips paging, and null is
		// returned.
		Map<String, String> map = null;
		switch (type) {
		case 0:
			map = API.getParams();
			// Each user kind maps the same positional fields to different server keys. For
			// example, id3 is sent as nationalityId for teachers, schoolId for partners and
			// sys_from_id for students. Teachers use id1 to id9, partners id1 to id7, and students
			// all ten.
			switch (userType) {
			case 0:
				map.put("id", "");
				map.put("name", "");
				map.put("languageId1", id1);
				map.put("languageId2", id2);
				map.put("nationalityId", id3);
				map.put("level", id4);
				map.put("sex", id5);
				map.put("hwjSysCourseCategoryIds", id6);
				map.put("tagIds", id7);
				map.put("beginAge", id8);
				map.put("endAge", id9);
				break;
			case 1:
				map.put("id", "");
				map.put("name", "");
				map.put("languageId", id1);
				map.put("nationalityId", id2);
				map.put("schoolId", id3);
				map.put("sex", id4);
				map.put("tagIds", id5);
				map.put("beginAge", id6);
				map.put("endAge", id7);
				break;
			case 2:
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
				break;
			}
			break;
		case 1:
			map = API.getParams();
			// Type 1 always sends an empty languageId2, while types 3 to 5 send the value read
			// from the arguments.
			map.put("languageId2", "");
			break;
		case 2:
			map = API.getParams();
			break;
		case 3:
		case 4:
		case 5:
			map = API.getParams();
			map.put("languageId2", languageId2);
			break;
		case 6:
		case 7:
		case 8:
			map = API.getParams("id", data_id);
			break;
		case 9:
		case 10:
			map = API.getParams("teacherId", data_id);
			break;
		case 11:
			map = API.getParams("id", data_id);
			break;
		}
		if (map != null) {
			// Every request that has parameters gets the base class's current page number and a
			// page size of 12.
			map.put("pageNo", String.valueOf(pageindex));
			map.put("pageSize", "12");
		}
		return map;
	}

	@Override
	public List<UserList> filterResponse(String response) {
		List<UserList> list = null;
		// When filterJson rejects the response, list stays null.
		if (API.filterJson(response)) {
			if (this.type == 6 || this.type == 7 || this.type == 8
					|| this.type == 9 || this.type == 10 || this.type == 11) {
				// these lists are wrapped in data[0].list
				try {
					// Any failure here is swallowed and leaves list null, for example a missing
					// "data" key or an empty array.
					JSONObject jsonObject = JSON.parseObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					jsonObject = jsonArray.getJSONObject(0);
					jsonArray = jsonObject.getJSONArray("list");
					list = JSON.parseArray(jsonArray.toString(), UserList.class);
				} catch (Exception e) {
				}
			} else {
				list = API.parseJson(response, UserList.class);
			}
		}
		return list;
	}

	/**
	 * Kept so that a second initTopView call removes the old bar before inflating a new one, which
	 * prevents stacked bars.
	 */
	protected View topView;
	protected TextView tv_user_type;
	protected ImageView iv_user_type;

	@Override
	public void initTopView() {
		// Only the filtered user list (type 0) gets a top bar.
		if (this.type == 0) {
			if (topView != null) {
				topLayout.removeView(topView);
				topView = null;
			}
			topView = View.inflate(mActivity,
					R.layout.fragment_more_user_grid_top, null);
			tv_user_type = (TextView) topView.findViewById(R.id.tv_user_type);
			// A userType outside 0 to 2 leaves the label with its layout text.
			switch (this.userType) {
			case 0:
				tv_user_type.setText(R.string.main_user_type1);
				break;
			case 1:
				tv_user_type.setText(R.string.main_user_type2);
				break;
			case 2:
				tv_user_type.setText(R.string.main_user_type3);
				break;
			}
			iv_user_type = (ImageView) topView.findViewById(R.id.iv_user_type);
			iv_user_type.setOnClickListener(this);
			topLayout.addView(topView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_type:
			// Created once and reused. This fragment is passed in as the dialog's callback
			// listener.
			if (dialogChoose == null) {
				dialogChoose = new ChooseUserDialog(mActivity, this);
			}
			dialogChoose.showChooseUserDialog(this.userType);
			break;
		}
	}

	@Override
	public void onCallback(int requestCode, Object... obj) {
		// Code 0 clears every filter. Code 1 copies ten strings from obj in order. Any other code
		// leaves the filters as they are.
		if (requestCode == 0) {
			id1 = "";
			id2 = "";
			id3 = "";
			id4 = "";
			id5 = "";
			id6 = "";
			id7 = "";
			id8 = "";
			id9 = "";
			id10 = "";
		} else if (requestCode == 1) {
			// A short or mistyped obj stops at the failing index. For example, an obj of length 3
			// sets id1 to id3, then throws, and id4 to id10 keep their old values.
			try {
				id1 = (String) obj[0];
				id2 = (String) obj[1];
				id3 = (String) obj[2];
				id4 = (String) obj[3];
				id5 = (String) obj[4];
				id6 = (String) obj[5];
				id7 = (String) obj[6];
				id8 = (String) obj[7];
				id9 = (String) obj[8];
				id10 = (String) obj[9];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs for every requestCode, so the list is requested again even when nothing changed.
		onRefresh(refreshLayout);
	}

	protected ChooseUserDialog dialogChoose;
	/**
	 * Positional filter values filled from the dialog. Their server keys depend on userType, as
	 * mapped in setParams.
	 */
	protected String id1 = "";
	protected String id2 = "";
	protected String id3 = "";
	protected String id4 = "";
	protected String id5 = "";
	protected String id6 = "";
	protected String id7 = "";
	protected String id8 = "";
	protected String id9 = "";
	protected String id10 = "";

	@Override
	public void initData() {
		// A null element in the callback's obj casts to a null String. Resetting it to "" here
		// keeps null out of the parameters before the base class starts loading.
		if (this.id1 == null) {
			id1 = "";
		}
		if (this.id2 == null) {
			id2 = "";
		}
		if (this.id3 == null) {
			id3 = "";
		}
		if (this.id4 == null) {
			id4 = "";
		}
		if (this.id5 == null) {
			id5 = "";
		}
		if (this.id6 == null) {
			id6 = "";
		}
		if (this.id7 == null) {
			id7 = "";
		}
		if (this.id8 == null) {
			id8 = "";
		}
		if (this.id9 == null) {
			id9 = "";
		}
		if (this.id10 == null) {
			id10 = "";
		}
		super.initData();
	}
}
