/*
 * Lists friend-circle posts from one of two endpoints chosen by an int type. Type 0 loads friends'
 * posts keyed by memberId, and type 1 loads recommended posts keyed by loginId; both send pageNo
 * and a page size of 12. The type is also stored in the fragment arguments, so it survives
 * re-creation. An event-bus subscriber reloads the list or updates one post's like state when
 * FriendCircleState events arrive.
 */
package cn.melvirio.ggft.fragment;

import android.os.Bundle;

import cn.melvirio.ggft.model.FriendCircleState;
import cn.melvirio.ggft.net.API;

import com.squareup.otto.Subscribe;

import java.util.Map;

/**
 * 根据传递过来的type选择使用接口的类型 区分是
 * 我的好友的朋友圈信息还是推荐的朋友圈信息
 */
public class FriendCircleListFragment extends AbsFriendCircleListFragment {
    /**
     * Read by setUrl and setParams; only 0 and 1 select an endpoint.
     */
    protected int type;

    public FriendCircleListFragment() {

    }

    public FriendCircleListFragment(int type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    /**
     * The system re-creates this fragment through the no-argument constructor; type comes back
     * from the arguments.
     */
    @Override
    public void initArguments(Bundle arguments) {
        type = arguments.getInt("type");
    }


    /**
     * 这里是根据不同的type来使用不同的链接
     */
    @Override
    public String setUrl() {
        // Stays null for any type other than 0 or 1.
        String url = null;
        switch (type) {
            case 0:
                // 我的好友的朋友圈
                url = "http://api.example/haowaijiao/app/hwjMemberNews/myFriendNews";
                break;
            case 1:
                // 推荐的朋友圈
                url = "http://api.example/haowaijiao/app/hwjMemberNews/recommendFriendNews";
                break;
        }
        return url;
    }

    /**
     * 根据不同的接口链接使用不同的参数
     */
    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = null;
        switch (type) {
            case 0:
                // 我的好友的朋友圈
                params = API.getParams("memberId", API.getUserId());
                break;
            case 1:
                // 推荐的朋友圈
                params = API.getParams("loginId", API.getUserId());
                break;
        }
        // pageindex is the base class paging counter, sent as a string.
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "12");
        return params;
    }

    @Override
    @Subscribe
    public void updateFriendCircleState(FriendCircleState state) {
        if (state != null) {
            // States 0, 3 and 4 all call onRefresh. States 1 and 2 pass the event's id and
            // is_praise to addPraiseSuccess, with true for adding a like and false for removing
            // one. Other values and null events are ignored.
            switch (state.state) {
                case 0:
                    // 更新朋友圈
                    onRefresh(refreshLayout);
                    break;
                case 1:
                    // 添加朋友圈的赞
                    addPraiseSuccess(state.id, true, state.is_praise);
                    break;
                case 2:
                    // 取消朋友圈的赞
                    addPraiseSuccess(state.id, false, state.is_praise);
                    break;
                case 3:
                    onRefresh(refreshLayout);
                    break;
                case 4:
                    onRefresh(refreshLayout);
                    break;
            }
        }
    }
}
