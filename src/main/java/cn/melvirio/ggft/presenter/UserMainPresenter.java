/*
 * Loads the parts of a user's profile screen (photos, groups, language partners, students and
 * evaluations) and records a voice play. Each method builds a parameter map, sends a string
 * request through ZmVolley and hands the result to the attached UserMainView. onAttach sets the
 * view and onDetach clears it, and every public method does nothing while no view is set, so
 * onAttach has to come first. Most success handlers read the first element of the response's
 * "data" array, taking a total count from it and parsing its "list" array into beans. Parse
 * failures are only printed, so the view keeps what it had.
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.bean.GroupList;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.UserMainView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserMainPresenter extends BasePresenter{

	/**
	 * Set only between onAttach and onDetach; the response callbacks read this field when a
	 * response arrives, not when the request is built.
	 */
	private UserMainView mUserMainView;
	
	@Override
	public void onAttach(IBaseView view) {
		// A view of any other type is ignored and the field keeps its old value, so the request
		// methods stay inactive for it.
		if (view instanceof UserMainView) {
			this.mUserMainView = (UserMainView) view;
		}
	}

	@Override
	public void onDetach() {
		// Once this is cleared, every request method below returns without sending anything.
		if (this.mUserMainView != null) {
			this.mUserMainView = null;
		}
	}

	/**
	 * 获取用户相册列表
	 * 
	 * @param user_id
	 *            用户ID
	 */
	public void getAlbumList(String user_id) {
		if (this.mUserMainView != null) {
			// The map carries the user under "id" plus pageNo 1 and pageSize 12, so only the first
			// 12 photos are asked for.
			Map<String, String> map = API.getParams("id", user_id);
			map.put("pageNo", "1");
			map.put("pageSize", "12");
			ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysMember/myPhoto", map,
					new VolleySuccessListener(this.mUserMainView, "相册") {
						@Override
						public void onSuccessResponse(String response) {
							try {
								// Expects a response shaped like
								// {"data":[{"size":n,"list":[...]}]}: "size" becomes the album
								// count and each "list" entry is parsed as a String. A missing
								// "data" array or an empty one throws, and the catch only prints
								// it.
								JSONObject object = JSON.parseObject(response).getJSONArray("data").getJSONObject(0);
								mUserMainView.setAlbumList(object.getIntValue("size"), JSON.parseArray(object.getJSONArray("list").toString(), String.class));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new VolleyErrorListener(this.mUserMainView, "相册"));
			// Each request is queued under the view's request tag.
			ZmVolley.request(request, this.mUserMainView.getRequestTag());
		}
	}

	/**
	 * 获取用户群组列表
	 * 
	 * @param user_id
	 *            用户ID
	 */
	public void getGroupList(String user_id) {
		if (this.mUserMainView != null) {
			Map<String, String> map = null;
			ZmStringRequest request = new ZmStringRequest(null, map,
					new VolleyDatasListener<GroupList>(this.mUserMainView, "群组", GroupList.class) {

						@Override
						public void onDatasResponse(List<GroupList> datas) {
							// VolleyDatasListener is given GroupList.class and parses the response
							// into beans itself, so no JSON handling is done here.
							mUserMainView.setGroupList(datas);
						}
					}, new VolleyErrorListener(this.mUserMainView, "群组"));
			ZmVolley.request(request, this.mUserMainView.getRequestTag());
		}
	}

	/**
	 * 获取用户语伴列表
	 * 
	 * @param user_id
	 *            用户ID
	 */
	public void getTeacherList(String user_id) {
		if (this.mUserMainView != null) {
			// Same paging as the album: first page, 12 entries, keyed by "id".
			Map<String, String> map = API.getParams("id", user_id);
			map.put("pageNo", "1");
			map.put("pageSize", "12");
			ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjMemberAppoint/studentLanguagePartner", map,
					new VolleySuccessListener(this.mUserMainView, "语伴") {
						@Override
						public void onSuccessResponse(String response) {
							try {
								// Unlike the album, the total comes from "sum" and the list
								// entries are parsed as UserList beans.
								JSONObject obj = JSON.parseObject(response).getJSONArray("data").getJSONObject(0);
								mUserMainView.setTeacherList(obj.getIntValue("sum"),
										JSON.parseArray(obj.getJSONArray("list").toString(), UserList.class));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new VolleyErrorListener(this.mUserMainView, "语伴"));
			ZmVolley.request(request, this.mUserMainView.getRequestTag());
		}
	}

	/**
	 * 获取学生列表
	 * 
	 * @param user_id
	 *            用户ID
	 */
	public void getStudentList(String user_id) {
		if (this.mUserMainView != null) {
			// Students are looked up by "teacherId" rather than "id", with a page size of 10.
			Map<String, String> map = API.getParams("teacherId", user_id);
			map.put("pageNo", "1");
			map.put("pageSize", "10");
			ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjMemberAppoint/listForTeacher", map,
					new VolleySuccessListener(this.mUserMainView, "学生") {
						@Override
						public void onSuccessResponse(String response) {
							try {
								// Same response shape as the partner list: "sum" as the total and
								// UserList entries.
								JSONObject obj = JSON.parseObject(response).getJSONArray("data").getJSONObject(0);
								mUserMainView.setStudentList(obj.getIntValue("sum"),
										JSON.parseArray(obj.getJSONArray("list").toString(), UserList.class));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new VolleyErrorListener(this.mUserMainView, "学生"));
			ZmVolley.request(request, this.mUserMainView.getRequestTag());
		}
	}

	/**
	 * 获取评价列表
	 * 
	 * @param type
	 *            类型，2为名师点评，其他为老师评论
	 * @param user_id
	 *            用户ID
	 */
	public void getEvaluateList(int type, String user_id) {
		if (this.mUserMainView != null) {
			String url = null;
			Map<String, String> map = null;
			// The type picks both the endpoint and the key for the user: 2 sends the user as "id",
			// and any other value, for example 0 or 1, sends it as "teacherId".
			if (type == 2) {
				// 名师点评列表
				url = "http://api.example/haowaijiao/app/hwjMemberAppoint/evaluateStudent";
				map = API.getParams("id", user_id);
			} else {
				// 老师评论列表
				url = "http://api.example/haowaijiao/app/hwjMemberAppoint/TeacherEvaluateInfo";
				map = API.getParams("teacherId", user_id);
			}
			// Both branches share this paging and ask for only the first 3 evaluations.
			map.put("pageNo", "1");
			map.put("pageSize", "3");
			ZmStringRequest request = new ZmStringRequest(url, map,
					new VolleySuccessListener(this.mUserMainView, "评价") {
						@Override
						public void onSuccessResponse(String response) {
							try {
								// Here the count field is "evaluate_num", and the entries become
								// EvaluateList beans.
								JSONObject obj = JSON.parseObject(response).getJSONArray("data").getJSONObject(0);
								mUserMainView.setEvaluateList(obj.getIntValue("evaluate_num"),
										JSON.parseArray(obj.getJSONArray("list").toString(), EvaluateList.class));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new VolleyErrorListener(this.mUserMainView, "评价"));
			ZmVolley.request(request, this.mUserMainView.getRequestTag());
		}
	}
	
	/**
	 * 语音播放次数增加
	 * 
	 * @param memberId
	 *            用户ID
	 */
	public void addPlayNum(String memberId) {
		if (this.mUserMainView != null) {
			// Only the member id is sent, and the response body is ignored: any success just
			// notifies the view.
			Map<String, String> map = API.getParams("id", memberId);
			ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysMember/addPlayNum", map,
					new VolleySuccessListener(this.mUserMainView, "语音播放次数增加") {
						@Override
						public void onSuccessResponse(String response) {
							mUserMainView.addPlayNumSuccess();
						}
					}, new VolleyErrorListener(this.mUserMainView, "语音播放次数增加"));
			ZmVolley.request(request, this.mUserMainView.getRequestTag());
		}
	}
}
