/*
 * Shows each comment as one line of text: the commenter's nickname, a full-width colon, then the
 * content, built with SpannableStringUtils in the colour given by colorTextDarkerGray. The layout
 * is fixed, and the presenter and login view are only stored.
 */
package cn.melvirio.ggft.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.FriendCircleTalkList;
import cn.melvirio.ggft.presenter.FriendCirclePresenter;

import java.util.List;

public class FriendCircleTalkListAdapter extends ZmAdapter<FriendCircleTalkList> {

    private FriendCirclePresenter mPresenter;// 评论
    private ILoginView mView;// 判断是否登录

    public FriendCircleTalkListAdapter(Context mContext, List<FriendCircleTalkList> itemList,
                                       FriendCirclePresenter mPresenter, ILoginView mView) {
        super(mContext, itemList);
        this.mPresenter = mPresenter;
        this.mView = mView;
    }

    @Override
    public void setList(List<FriendCircleTalkList> itemList) {
        super.setList(itemList);
        // Notifying after the base list is swapped makes the list redraw at once with the new
        // comments.
        notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.item_friend_circle_talk_list;
    }

    @Override
    public void init(ZmHolder helper, FriendCircleTalkList item, int position) {
        TextView tv_talk_content = (TextView) helper.getView(R.id.tv_talk_content);// 评论内容
        try {
            // A null content is joined as the text "null" by string concatenation. Any exception
            // from the builder is printed, and the view keeps whatever text it already had.
            tv_talk_content.setText(SpannableStringUtils.getBuilder(item.nick_name)
                    .append("：" + item.content)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray))
                    .create());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
