/*
 * Fetches the option lists a teacher application form needs (nationalities, languages, mother
 * tongues and schools) and pushes each into the attached ApplyTeacherView. The view field is set
 * in onAttach only for an ApplyTeacherView and nulled in onDetach. Each fetch is skipped while it
 * is null. Every request is queued with ZmVolley under the view's request tag, paired with an
 * error listener that carries the same label as its datas listener. Mother tongues and lesson
 * languages share one endpoint. Only the mother tongue path converts the result before handing it
 * over.
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.LessonLanguage;
import cn.melvirio.ggft.bean.MotherTongue;
import cn.melvirio.ggft.bean.UserCountry;
import cn.melvirio.ggft.bean.UserSchoolList;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.ApplyTeacherView;

import java.util.ArrayList;
import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ApplyTeacherPresenter extends BasePresenter {

	private ApplyTeacherView mApplyTeacherView;
	
	@Override
	public void onAttach(IBaseView iBaseView) {
		if(iBaseView instanceof ApplyTeacherView){
			mApplyTeacherView = (ApplyTeacherView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		if(mApplyTeacherView != null){
			mApplyTeacherView = null;
		}
	}

	public void getUserCountry() {
		if(mApplyTeacherView != null){
			ZmVolley.request(new ZmStringRequest("http://api.example/server/app/appCommon/nationalityList", API.getParams(), new VolleyDatasListener<UserCountry>(mApplyTeacherView, "国籍", UserCountry.class) {
				
				@Override
				public void onDatasResponse(List<UserCountry> datas) {
					mApplyTeacherView.setUserCountry(datas);
				}
			}, new VolleyErrorListener(mApplyTeacherView, "国籍")), mApplyTeacherView.getRequestTag());
		}
	}

	public void getMotherTongue() {
		if(mApplyTeacherView != null){
			// Mother tongues are read from the language list endpoint and parsed as
			// LessonLanguage, then mapped to a different bean below.
			ZmVolley.request(new ZmStringRequest("http://api.example/server/app/appCommon/languageList", API.getParams(), new VolleyDatasListener<LessonLanguage>(mApplyTeacherView, "母语", LessonLanguage.class) {
				
				@Override
				public void onDatasResponse(List<LessonLanguage> datas) {
					// A null or empty list never reaches the view, so setMotherTongue is not
					// called and the view keeps its previous data. Each LessonLanguage is copied
					// into a MotherTongue by id and name in order; for example, three languages
					// yield a three-item list in the same order.
					if(datas != null && datas.size() > 0){
						List<MotherTongue> mDatas = new ArrayList<MotherTongue>();
						for (int i = 0; i < datas.size(); i++) {
							mDatas.add(new MotherTongue(datas.get(i).id, datas.get(i).name));
						}
						mApplyTeacherView.setMotherTongue(mDatas);
					}
				}
			}, new VolleyErrorListener(mApplyTeacherView, "母语")), mApplyTeacherView.getRequestTag());
		}
	}

	public void getLessonLanguage() {
		if(mApplyTeacherView != null){
			ZmVolley.request(new ZmStringRequest("http://api.example/server/app/appCommon/languageList", API.getParams(), new VolleyDatasListener<LessonLanguage>(mApplyTeacherView, "语言", LessonLanguage.class) {
				
				@Override
				public void onDatasResponse(List<LessonLanguage> datas) {
					// Unlike getMotherTongue, the list is passed on unchanged, including when it
					// is empty.
					mApplyTeacherView.setLessonLanguage(datas);
				}
			}, new VolleyErrorListener(mApplyTeacherView, "语言")), mApplyTeacherView.getRequestTag());
		}
	}

	public void getSchool() {
		if(mApplyTeacherView != null){
			// The school list is fetched without extra parameters, and the parsed UserSchoolList
			// entries go to setSchoolList as they are.
			ZmVolley.request(new ZmStringRequest("http://api.example/server/app/appCommon/schoolList", API.getParams(), new VolleyDatasListener<UserSchoolList>(mApplyTeacherView, "毕业学校", UserSchoolList.class) {
				
				@Override
				public void onDatasResponse(List<UserSchoolList> datas) {
					mApplyTeacherView.setSchoolList(datas);
				}
			}, new VolleyErrorListener(mApplyTeacherView, "毕业学校")), mApplyTeacherView.getRequestTag());
		}
	}
}
