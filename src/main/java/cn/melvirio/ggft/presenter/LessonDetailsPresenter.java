/*
 * Fetches the data for a lesson details screen and hands each result to the attached
 * LessonDetailsView: course or courseware details, recommended teachers, enrolled students,
 * evaluations and recommended lessons. Every fetch method builds a parameter map from
 * API.getParams and sends a ZmStringRequest through ZmVolley, tagged with the view's request tag.
 * The reply is wrapped in a framework listener whose override calls one view setter. Nothing is
 * sent unless onAttach has stored a LessonDetailsView first, and onDetach clears that reference so
 * later calls do nothing. Response handlers read the field when the reply arrives, not when the
 * request was sent.
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.CourseDetails;
import cn.melvirio.ggft.bean.CourseWareDetails;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.bean.VideoLessonList;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.LessonDetailsView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LessonDetailsPresenter extends BasePresenter {

	/**
	 * Shared by every fetch method and every response handler. It is null until a
	 * LessonDetailsView is attached, and null again after onDetach.
	 */
	protected LessonDetailsView mLessonDetailsView;
	
	@Override
	public void onAttach(IBaseView view) {
		// A view of any other type is ignored, so the field keeps whatever it held before.
		if (view instanceof LessonDetailsView) {
			mLessonDetailsView = (LessonDetailsView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mLessonDetailsView != null) {
			// Once the field is cleared, every fetch method below returns without sending a
			// request.
			mLessonDetailsView = null;
		}
	}
	
	public void getCourseDetails(String id) {
		if (mLessonDetailsView != null) {
			// The map starts with the lesson id, and loginId adds the current user's id from API.
			Map<String, String> params = API.getParams("id", id);
			params.put("loginId", API.getUserId());
			ZmVolley.request(new ZmStringRequest("http://api.example/service/app/hwjSysCourse/courseDetails", params, new VolleyDatasListener<CourseDetails>(mLessonDetailsView, "课程详情", CourseDetails.class) {

				@Override
				public void onDatasResponse(List<CourseDetails> datas) {
					// Only the first element is used; a null or empty list leaves the view
					// untouched.
					if (datas != null && datas.size() > 0) {
						CourseDetails data = datas.get(0);
						// The wrapper is formatted before its course part is handed to the view.
						data.formatLessonDetails();
						mLessonDetailsView.setLessonDetails(data.course);
					}
				}
			}, new VolleyErrorListener(mLessonDetailsView, "课程详情")), mLessonDetailsView.getRequestTag());
		}
	}
	
	public void getCourseWareDetails(String id) {
		if (mLessonDetailsView != null) {
			Map<String, String> params = API.getParams("id", id);
			params.put("loginId", API.getUserId());
			ZmVolley.request(new ZmStringRequest("http://api.example/service/app/hwjSysCourseWare/courseWareDetails", params, new VolleyDatasListener<CourseWareDetails>(mLessonDetailsView, "课件详情", CourseWareDetails.class) {

				@Override
				public void onDatasResponse(List<CourseWareDetails> datas) {
					if (datas != null && datas.size() > 0) {
						CourseWareDetails data = datas.get(0);
						data.formatLessonDetails();
						// The courseware goes to the same setLessonDetails setter that the course
						// path uses.
						mLessonDetailsView.setLessonDetails(data.CourseWare);
					}
				}
			}, new VolleyErrorListener(mLessonDetailsView, "课件详情")), mLessonDetailsView.getRequestTag());
		}
	}
	
	public void getVideoCourseDetails(String id) {
	}
	
	public void getTeacherList(String language2Id) {
		if (mLessonDetailsView != null) {
			Map<String, String> params = API.getParams();
			// Always asks for the first page of three teachers, filtered by the second language
			// id.
			params.put("pageNo", "1");
			params.put("pageSize", "3");
			params.put("languageId2", language2Id);
			ZmVolley.request(new ZmStringRequest("http://api.example/service/app/hwjSysTeacherApply/recommendList", params, new VolleyDatasListener<UserList>(mLessonDetailsView, "推荐外教", UserList.class) {

				@Override
				public void onDatasResponse(List<UserList> datas) {
					// The list goes to the view as received, even when it is null or empty.
					mLessonDetailsView.setTeacherList(datas);
				}
			}, new VolleyErrorListener(mLessonDetailsView, "推荐外教")), mLessonDetailsView.getRequestTag());
		}
	}

	public void getStudentList(int type, String id) {
		if (mLessonDetailsView != null) {
			String url = "http://api.example/service/app/hwjSysCourse/courseForStudent";
			// Type 2 picks the courseware endpoint. Type 1 and any value without a case keep the
			// course endpoint set above, so type 5 asks for course students; type 3 sets url to
			// null.
			switch (type) {
			case 1:
				url = "http://api.example/service/app/hwjSysCourse/courseForStudent";
				break;
			case 2:
				url = "http://api.example/service/app/hwjSysCourseWare/courseWareForStudent";
				break;
			case 3:
				url = null;
				break;
			}
			Map<String, String> params = API.getParams("id", id);
			params.put("pageNo", "1");
			// Requests the first page, with twelve students per page.
			params.put("pageSize", "12");
			ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(mLessonDetailsView, "学生") {

				@Override
				public void onSuccessResponse(String result) {
					try {
						// Expects a body shaped like {"data":[{"sum":40,"list":[...]}]}. The total
						// comes from sum in the first data object, and the list is re-parsed into
						// UserList beans; getIntValue gives 0 when sum is absent.
						JSONObject obj = JSON.parseObject(result).getJSONArray("data").getJSONObject(0);
						mLessonDetailsView.setStudentList(obj.getIntValue("sum"), JSON.parseArray(obj.getJSONArray("list").toString(), UserList.class));
					} catch (Exception e) {
						e.printStackTrace();
						// The view may have been detached while the request was in flight.
						if (mLessonDetailsView != null) {
							mLessonDetailsView.setStudentList(0, new ArrayList<UserList>());
						}
					}
				}
			}, new VolleyErrorListener(mLessonDetailsView, "学生")), mLessonDetailsView.getRequestTag());
		}
	}

	public void getEvaluateList(int type, String id) {
		if (mLessonDetailsView != null) {
			String url = "http://api.example/service/app/hwjSysCourse/courseEvaluate";
			// Types 1 and 2, and any value without a case, all use the course evaluation endpoint;
			// type 3 sets url to null.
			switch (type) {
			case 1:
				url = "http://api.example/service/app/hwjSysCourse/courseEvaluate";
				break;
			case 2:
				url = "http://api.example/service/app/hwjSysCourse/courseEvaluate";
				break;
			case 3:
				url = null;
				break;
			}
			Map<String, String> params = API.getParams("id", id);
			params.put("pageNo", "1");
			// Only the first three evaluations are requested; the total count is read separately
			// from evaluate_num.
			params.put("pageSize", "3");
			ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(mLessonDetailsView, "评价") {

				@Override
				public void onSuccessResponse(String result) {
					try {
						JSONObject obj = JSON.parseObject(result).getJSONArray("data").getJSONObject(0);
						// Same reply shape as the student list, but the count key is evaluate_num
						// and the items parse as EvaluateList.
						mLessonDetailsView.setEvaluateList(obj.getIntValue("evaluate_num"), JSON.parseArray(obj.getJSONArray("list").toString(), EvaluateList.class));
					} catch (Exception e) {
						e.printStackTrace();
						if (mLessonDetailsView != null) {
							mLessonDetailsView.setEvaluateList(0, new ArrayList<EvaluateList>());
						}
					}
				}
			}, new VolleyErrorListener(mLessonDetailsView, "评价")), mLessonDetailsView.getRequestTag());
		}
	}
	
	public void getLessonList(String language1Id, String language2Id) {
		if (mLessonDetailsView != null) {
			Map<String, String> params = API.getParams();
			params.put("languageId1", language1Id);
			params.put("languageId2", language2Id);
			// name is sent empty, alongside both language ids.
			params.put("name", "");
			ZmVolley.request(new ZmStringRequest("http://api.example/service/app/hwjSysCourse/recommendList", params, new VolleyDatasListener<LessonList>(mLessonDetailsView, "推荐课程", LessonList.class) {

				@Override
				public void onDatasResponse(List<LessonList> datas) {
					mLessonDetailsView.setLessonList(datas);
				}
			}, new VolleyErrorListener(mLessonDetailsView, "推荐课程")), mLessonDetailsView.getRequestTag());
		}
	}
	
	public void getVideoLessonList() {
		if (mLessonDetailsView != null) {
			// No URL or parameters are given, and the reply's list goes straight to
			// setVideoLessonList.
			ZmVolley.request(new ZmStringRequest(null, null, new VolleyDatasListener<VideoLessonList>(mLessonDetailsView, "推荐视频课程", VideoLessonList.class) {

				@Override
				public void onDatasResponse(List<VideoLessonList> datas) {
					mLessonDetailsView.setVideoLessonList(datas);
				}
			}, new VolleyErrorListener(mLessonDetailsView, "推荐视频课程")), mLessonDetailsView.getRequestTag());
		}
	}
}
