/*
 * Fetches a user's study summary, first two teacher evaluations and first two completed lessons
 * for UserStudyMsgView. Each fetch is a separate ZmVolley string request whose callback pushes its
 * result into the view. onAttach binds the view and onDetach clears it, and each fetch is skipped
 * while no view is bound.
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.bean.StudyMsg;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.UserStudyMsgView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserStudyMsgPresenter extends BasePresenter {

	/**
	 * Protected, so subclasses can reach the bound view.
	 */
	protected UserStudyMsgView mUserStudyMsgView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof UserStudyMsgView) {
			this.mUserStudyMsgView = (UserStudyMsgView) view;
		}
	}

	@Override
	public void onDetach() {
		if (this.mUserStudyMsgView != null) {
			this.mUserStudyMsgView = null;
		}
	}

	/**
	 * 获取用户的学习信息
	 * 
	 * @param user_id
	 *            用户ID
	 */
	public void getStudyMsg(String user_id) {
		if (this.mUserStudyMsgView != null) {
			// "telephone" and "nickName" are sent as empty strings alongside the id.
			Map<String, String> map = API.getParams("id", user_id);
			map.put("telephone", "");
			map.put("nickName", "");
			ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysMember/memberList", map,
					new VolleyDatasListener<StudyMsg>(this.mUserStudyMsgView, "我的学习信息", StudyMsg.class) {
						@Override
						public void onDatasResponse(List<StudyMsg> datas) {
							// Only the first record is used, and a null or empty list leaves the
							// view untouched.
							if (datas != null && datas.size() > 0) {
								mUserStudyMsgView.setStudyMsg(datas.get(0));
							}
						}
					}, new VolleyErrorListener(this.mUserStudyMsgView, "我的学习信息"));
			ZmVolley.request(request, this.mUserStudyMsgView.getRequestTag());
		}
	}

	/**
	 * 获取用户的名师点评列表
	 * 
	 * @param user_id
	 *            用户ID
	 */
	public void getEvaluateList(String user_id) {
		if (this.mUserStudyMsgView != null) {
			Map<String, String> map = API.getParams("id", user_id);
			map.put("pageNo", "1");
			map.put("pageSize", "2");
			// This uses the same request and response shape as getEvaluateList(2, id) in
			// UserMainPresenter, but with a page size of 2.
			ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjMemberAppoint/evaluateStudent", map, new VolleySuccessListener(this.mUserStudyMsgView,
					"名师点评") {
				@Override
				public void onSuccessResponse(String response) {
					try {
						JSONObject obj = JSON.parseObject(response).getJSONArray("data").getJSONObject(0);
						mUserStudyMsgView.setEvaluateList(obj.getIntValue("evaluate_num"), JSON.parseArray(obj.getJSONArray("list").toString(), EvaluateList.class));
					} catch (Exception e) {
						// On any parse failure the view gets a count of 0 and an empty list, so
						// the section is reset rather than left as it was. The null check covers a
						// view that detached before the response arrived.
						e.printStackTrace();
						if (mUserStudyMsgView != null) {
							mUserStudyMsgView.setEvaluateList(0, new ArrayList<EvaluateList>());
						}
					}
				}
			}, new VolleyErrorListener(this.mUserStudyMsgView, "名师点评"));
			ZmVolley.request(request, this.mUserStudyMsgView.getRequestTag());
		}
	}

	/**
	 * 获取用户上过的课程列表
	 * 
	 * @param user_id
	 *            用户ID
	 */
	public void getLessonList(String user_id) {
		if (this.mUserStudyMsgView != null) {
			// Lessons are keyed by "memberId", and two per page are requested.
			Map<String, String> map = API.getParams("memberId", user_id);
			map.put("pageNo", "1");
			map.put("pageSize", "2");
			map.put("queryType", "2");// 已完成的课程
			ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/hwjMemberAppoint/myCourse", map,
					new VolleyDatasListener<LessonList>(this.mUserStudyMsgView, "我学过的课程", LessonList.class) {
						@Override
						public void onDatasResponse(List<LessonList> datas) {
							mUserStudyMsgView.setLessonList(datas);
						}
					}, new VolleyErrorListener(this.mUserStudyMsgView, "我学过的课程"));
			ZmVolley.request(request, this.mUserStudyMsgView.getRequestTag());
		}
	}
}
