/*
 * Loads the signed-in user's profile and hands it to the attached UserInfoView. Two overloads hit
 * different endpoints. The one taking a Context also saves the returned user through saveUserInfo
 * before showing it; the other only shows it. Both do nothing when no view is attached or
 * API.isLogin() is false. Both check the view again in the callback, because onDetach may clear it
 * while the request is in flight.
 */
package cn.melvirio.ggft.presenter;

import android.content.Context;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.view.UserInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInfoPresenter extends BasePresenter {

    protected UserInfoView mUserInfoView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UserInfoView) {
            mUserInfoView = (UserInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mUserInfoView != null) {
            mUserInfoView = null;
        }
    }

    public void getUserInfo(final Context context) {
        // Needs both an attached view and a signed-in user; otherwise no request is sent and no
        // callback fires.
        if (mUserInfoView != null && API.isLogin()) {
            Map<String, String> params = API.getParams("id", API.getUserId());
            // telephone and nickName are sent empty alongside the user's id.
            params.put("telephone", "");
            params.put("nickName", "");
            ZmVolley.request(new ZmStringRequest("http://api.example/service/app/hwjSysMember/memberList", params, new VolleyDatasListener<UserInfo>(mUserInfoView, "用户资料", UserInfo.class) {

                @Override
                public void onDatasResponse(List<UserInfo> datas) {
                    if (datas != null && datas.size() > 0) {
                        UserInfo user = datas.get(0);
                        // Saving happens before the view check, so the profile is stored even if
                        // the view was detached in the meantime.
                        user.saveUserInfo(context);
                        if (mUserInfoView != null) {
                            mUserInfoView.setUserInfo(user);
                        }
                    }
                }
            }, new VolleyErrorListener(mUserInfoView, "用户资料")), mUserInfoView.getRequestTag());
        }
    }

    public void getUserInfo() {
        if (mUserInfoView != null && API.isLogin()) {
            Map<String, String> params = API.getParams("id", API.getUserId());
            // Uses memberPageHome with only the id parameter; the result is shown but not saved.
            ZmVolley.request(new ZmStringRequest("http://api.example/service/app/hwjSysMember/memberPageHome", params, new VolleyDatasListener<UserInfo>(mUserInfoView, "用户资料", UserInfo.class) {

                @Override
                public void onDatasResponse(List<UserInfo> datas) {
                    if (datas != null && datas.size() > 0) {
                        UserInfo user = datas.get(0);
                        if (mUserInfoView != null) {
                            mUserInfoView.setUserInfo(user);
                        }
                    }
                }
            }, new VolleyErrorListener(mUserInfoView, "用户资料")), mUserInfoView.getRequestTag());
        }
    }

}
