/*
 * Base fragment for a pull-to-refresh list of friend circle posts. It supplies a vertical linear
 * layout, an adapter over the inherited dataList, JSON filtering of responses, and a
 * FriendCirclePresenter, which the adapter also receives together with this fragment as its view.
 * Praise results go to the adapter to update one post in place, while comment and reply results
 * call onRefresh. Otto bus events of type FriendCircleState are routed the same way.
 */
package cn.melvirio.ggft.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.FriendCircleListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.FriendCircleList;
import cn.melvirio.ggft.bean.FriendCirclePraiseList;
import cn.melvirio.ggft.bean.FriendCircleTalkList;
import cn.melvirio.ggft.model.FriendCircleState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.presenter.FriendCirclePresenter;
import cn.melvirio.ggft.view.FriendCircleView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;

public abstract class AbsFriendCircleListFragment extends AbsBaseRecyclerFragment<FriendCircleList> implements FriendCircleView {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<FriendCircleList, BaseViewHolder> initAdapter() {
        FriendCircleListAdapter mAdapter = new FriendCircleListAdapter(R.layout.item_friend_circle_list, dataList, true, true);
        return mAdapter;
    }

    @Override
    public List<FriendCircleList> filterResponse(String result) {
        // Yields null, not an empty list, when API.filterJson rejects the response, so callers of
        // filterResponse have to handle null.
        return API.filterJson(result) ? API.parseJson(result, FriendCircleList.class) : null;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        // The cast on the next line uses the adapter field, so initAdapter must already have run
        // and produced a FriendCircleListAdapter before this method is called.
        mPresenter = new FriendCirclePresenter();
        ((FriendCircleListAdapter) adapter).setPresenter((FriendCirclePresenter) mPresenter, this);
        return mPresenter;
    }

    @Override
    public void setPraiseList(List<FriendCirclePraiseList> praiseList) {

    }

    @Override
    public void setTalkList(List<FriendCircleTalkList> talkList) {

    }

    /**
     * Hands the change to the adapter, which updates the matching post without refetching the
     * list.
     */
    @Override
    public void addPraiseSuccess(String id, boolean isAdd, String is_praise) {
        ((FriendCircleListAdapter) adapter).addPraiseSuccess(id, isAdd, is_praise);
    }

    @Override
    public void addTalkSuccess(String content) {
        // 评论成功
        onRefresh(refreshLayout);
    }

    @Override
    public void addReplySuccess(String to_user_id, String to_user_name, String content) {
        // 回复成功
        onRefresh(refreshLayout);
    }

    @Subscribe
    public void updateFriendCircleState(FriendCircleState state) {
        // state: 0 刷新界面 1 添加点赞 2 取消点赞 3、4 刷新界面
        if (state != null) {
            // For example, an event with state 1 and id "7" becomes addPraiseSuccess("7", true,
            // is_praise). Any state outside 0 to 4 does nothing, and a null event is ignored.
            switch (state.state) {
                case 0:
                    onRefresh(refreshLayout);
                    break;
                case 1:
                    addPraiseSuccess(state.id, true, state.is_praise);
                    break;
                case 2:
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
