/*
 * Loads the option lists for a promotion application form (countries, provinces under a country,
 * cities under a province, and nationalities) and hands each list to the attached
 * ApplyPromoteView. The view is bound in onAttach and cleared in onDetach, and every fetch method
 * does nothing while no view is bound. Each request is queued through ZmVolley under the view's
 * request tag. Its datas listener receives the parsed list, and its error listener carries the
 * same label. The province and city calls send the parent entry's id under the key "id".
 */
package cn.melvirio.ggft.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.PromoteCity;
import cn.melvirio.ggft.bean.PromoteCountry;
import cn.melvirio.ggft.bean.PromoteProvince;
import cn.melvirio.ggft.bean.UserCountry;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.ApplyPromoteView;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ApplyPromotePresenter extends BasePresenter {

	private ApplyPromoteView mApplyPromoteView;
	
	@Override
	public void onAttach(IBaseView iBaseView) {
		// A view of another type leaves the field as it was, so a presenter attached to the wrong
		// view keeps its fetch methods as no-ops.
		if(iBaseView instanceof ApplyPromoteView){
			mApplyPromoteView = (ApplyPromoteView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		if(mApplyPromoteView != null){
			mApplyPromoteView = null;
		}
	}

	public void getPromoteCountry() {
		// Skips the request after onDetach. The same view reference is captured by the listener
		// and supplies the request tag.
		if(mApplyPromoteView != null){
			ZmVolley.request(new ZmStringRequest("http://api.example/server/app/spreadCommon/getSpreadCountry", API.getParams(), new VolleyDatasListener<PromoteCountry>(mApplyPromoteView, "代理国家", PromoteCountry.class) {
				
				@Override
				public void onDatasResponse(List<PromoteCountry> datas) {
					mApplyPromoteView.setPromoteCountry(datas);
				}
			}, new VolleyErrorListener(mApplyPromoteView, "代理国家")), mApplyPromoteView.getRequestTag());
		}
	}

	public void getPromoteProvince(String country_id) {
		if(mApplyPromoteView != null){
			// The country id from the caller is sent as "id", and the response list goes straight
			// to setPromoteProvince, including an empty one.
			ZmVolley.request(new ZmStringRequest("http://api.example/server/app/spreadCommon/getSpreadProvince", API.getParams("id", country_id), new VolleyDatasListener<PromoteProvince>(mApplyPromoteView, "代理省份", PromoteProvince.class) {
				
				@Override
				public void onDatasResponse(List<PromoteProvince> datas) {
					mApplyPromoteView.setPromoteProvince(datas);
				}
			}, new VolleyErrorListener(mApplyPromoteView, "代理省份")), mApplyPromoteView.getRequestTag());
		}
	}

	public void getPromoteCity(String province_id) {
		if(mApplyPromoteView != null){
			// The city call works the same way, keyed by the province id passed in.
			ZmVolley.request(new ZmStringRequest("http://api.example/server/app/spreadCommon/getSpreadCity", API.getParams("id", province_id), new VolleyDatasListener<PromoteCity>(mApplyPromoteView, "代理城市", PromoteCity.class) {
				
				@Override
				public void onDatasResponse(List<PromoteCity> datas) {
					mApplyPromoteView.setPromoteCity(datas);
				}
			}, new VolleyErrorListener(mApplyPromoteView, "代理城市")), mApplyPromoteView.getRequestTag());
		}
	}

	public void getUserCountry() {
		if(mApplyPromoteView != null){
			// Uses the same nationality endpoint and bean as ApplyTeacherPresenter.getUserCountry.
			ZmVolley.request(new ZmStringRequest("http://api.example/server/app/appCommon/nationalityList", API.getParams(), new VolleyDatasListener<UserCountry>(mApplyPromoteView, "国籍", UserCountry.class) {
				
				@Override
				public void onDatasResponse(List<UserCountry> datas) {
					mApplyPromoteView.setUserCountry(datas);
				}
			}, new VolleyErrorListener(mApplyPromoteView, "国籍")), mApplyPromoteView.getRequestTag());
		}
	}
}
