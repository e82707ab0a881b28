/*
 * Binds friend-circle posts into list rows. Each row shows the avatar, name, a shortened time, the
 * text, then either an image grid or one of two video cover layouts. It also shows praise and
 * comment counts and an optional preview of at most two comments. Every bind first resets all
 * views, then fills them from the post. Tapping a row or the praise count stores that post and its
 * praise TextView in shared fields; the host later calls addPraiseSuccess with the server result,
 * which updates that stored post and its view. Praise and comment taps only act after setPresenter
 * has supplied a login view and presenter.
 */
package cn.melvirio.ggft.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.FriendCircleDetailsActivity;
import cn.melvirio.ggft.activity.JZVideoPlayerActivity;
import cn.melvirio.ggft.activity.UserDetailsActivity;
import cn.melvirio.ggft.bean.FriendCircleList;
import cn.melvirio.ggft.bean.FriendCircleTalkList;
import cn.melvirio.ggft.net.APIUtils;
import cn.melvirio.ggft.presenter.FriendCirclePresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendCircleListAdapter extends BaseQuickAdapter<FriendCircleList, BaseViewHolder> {

    /**
     * isShowTalkList turns on the comment preview, and isShowDetails lets a row tap open the
     * details screen. Both are fixed at construction.
     */
    private boolean isShowTalkList, isShowDetails;

    private FriendCirclePresenter mPresenter;// 点赞、评论
    private ILoginView mView;// 判断是否登录

    /**
     * These two fields are shared by all rows and hold only the most recent tap, so
     * addPraiseSuccess can refresh just that one post.
     */
    private FriendCircleList mItem;// 记录点击的item
    private TextView tv_praise; // 记录点赞的TextView

    /**
     * Either argument may stay null; the praise and comment listeners check for null and then do
     * nothing.
     */
    public void setPresenter(FriendCirclePresenter mPresenter, ILoginView mView) {
        this.mPresenter = mPresenter;
        this.mView = mView;
    }

    public FriendCircleListAdapter(int layoutResId, List<FriendCircleList> data, boolean isShowTalkList, boolean isShowDetails) {
        super(layoutResId, data);
        this.isShowTalkList = isShowTalkList;
        this.isShowDetails = isShowDetails;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendCircleList item) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);// 用户头像
        TextView tv_user_name = helper.getView(R.id.tv_user_name);// 用户昵称
        TextView tv_dynamic_time = helper.getView(R.id.tv_dynamic_time);// 发表日期
        TextView tv_dynamic_content = helper.getView(R.id.tv_dynamic_content);// 发表内容
        LinearLayout ll_dynamic_video = helper.getView(R.id.ll_dynamic_video);// 发表视频容器
        final RelativeLayout rl_dynamic_video1 = helper.getView(R.id.rl_dynamic_video1);// 发表视频1容器
        final ImageView iv_dynamic_video1 = helper.getView(R.id.iv_dynamic_video1);// 发表视频1封面
        final RelativeLayout rl_dynamic_video2 = helper.getView(R.id.rl_dynamic_video2);// 发表视频2容器
        final ImageView iv_dynamic_video2 = helper.getView(R.id.iv_dynamic_video2);// 发表视频2封面
        GridView gv_dynamic_images = helper.getView(R.id.gv_dynamic_images);// 发表图片
        final TextView tv_praise_count = helper.getView(R.id.tv_praise_count);// 点赞数
        TextView tv_talk_count = helper.getView(R.id.tv_talk_count);// 评论数
        LinearLayout ll_talk = helper.getView(R.id.ll_talk);// 评论容器
        ListView lv_talk = helper.getView(R.id.lv_talk);// 评论列表
        TextView tv_more = helper.getView(R.id.tv_more);// 更多

        // 初始化状态
        iv_user_avatar.setImageResource(R.drawable.default_avatar);
        // Every view is cleared before binding because rows are reused. Without this, a post with
        // no video or no comments would still show the previous post's.
        tv_user_name.setText(null);
        tv_dynamic_time.setText(null);
        tv_dynamic_content.setText(null);
        ll_dynamic_video.setVisibility(View.GONE);
        rl_dynamic_video1.setVisibility(View.GONE);
        rl_dynamic_video2.setVisibility(View.GONE);
        gv_dynamic_images.setVisibility(View.GONE);
        tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_normal, 0, 0, 0);
        tv_praise_count.setText(null);
        // The tag records which post this praise view shows right now. addPraiseSuccess compares
        // it by identity so it never redraws a view that has since been rebound to another post.
        tv_praise_count.setTag(item);
        tv_talk_count.setText(null);
        ll_talk.setVisibility(View.GONE);
        lv_talk.setVisibility(View.GONE);
        tv_more.setVisibility(View.GONE);

        if (item != null) {
            AfApplication.imageLoader.loadImage("http://media.example" + item.head_image, iv_user_avatar, R.drawable.default_avatar);
            tv_user_name.setText(item.nick_name);
            // create_date goes through APIUtils.stampToDate and then formatData, which turns a
            // yyyy-MM-dd HH:mm:ss string into MM-dd HH:mm, dropping the year and seconds.
            tv_dynamic_time.setText(formatData(APIUtils.stampToDate(item.create_date)));
            tv_dynamic_content.setText(item.title);
            // A non-empty video_url makes this a video post, and images are only considered when
            // it is empty, so a row never shows both.
            if (TextUtils.isEmpty(item.video_url)) {
                // 图片
                if (item.getImages() != null && item.getImages().size() > 0) {
                    List<String> itemList = new ArrayList<>();
                    for (int i = 0; i < item.getImages().size(); i++) {
                        // Each relative image path gets the media host prefix, so the grid adapter
                        // receives full URLs.
                        itemList.add("http://media.example" + item.getImages().get(i));
                    }
                    gv_dynamic_images.setAdapter(new GridImageAdapter(mContext, itemList));
                    gv_dynamic_images.setVisibility(View.VISIBLE);
                }
            } else {
                // 视频
                if (TextUtils.equals(item.video_type, "1")) {
                    // video_type "1" uses the first cover layout and "2" the second. Any other
                    // value shows the video container with both covers hidden.
                    AfApplication.imageLoader.loadImage("http://media.example" + item.video_Image_url, iv_dynamic_video1);
                    rl_dynamic_video1.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(item.video_type, "2")) {
                    AfApplication.imageLoader.loadImage("http://media.example" + item.video_Image_url, iv_dynamic_video2);
                    rl_dynamic_video2.setVisibility(View.VISIBLE);
                }
                ll_dynamic_video.setVisibility(View.VISIBLE);
            }
            // Any non-empty isPraise value counts as praised; addPraiseSuccess keeps that meaning
            // by storing an empty string on unpraise.
            tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(item.getIsPraise()) ?
                    R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
            tv_praise_count.setText(item.thumbs_num);
            tv_talk_count.setText(item.comment_num);
            if (isShowTalkList && item.comment != null && item.comment.size() > 0) {
                List<FriendCircleTalkList> talks = new ArrayList<>();
                // With more than two comments only the first two are shown and "more" appears; for
                // example, five comments show comments 0 and 1 plus "more", while two comments
                // show both and no "more".
                if (item.comment.size() > 2) {
                    talks.add(item.comment.get(0));
                    talks.add(item.comment.get(1));
                    tv_more.setVisibility(View.VISIBLE);
                } else {
                    talks.addAll(item.comment);
                }
                lv_talk.setAdapter(new FriendCircleTalkListAdapter(mContext, talks, mPresenter, mView));
                lv_talk.setVisibility(View.VISIBLE);
                ll_talk.setVisibility(View.VISIBLE);
            }

            // 点击帖子跳转到详情界面
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click listener is set on every row but acts only when isShowDetails is
                    // true. It also records this post and its praise view as the target of a later
                    // addPraiseSuccess.
                    if (isShowDetails) {
                        mContext.startActivity(new Intent(mContext, FriendCircleDetailsActivity.class)
                                .putExtra("id", item.newsId));
                        mItem = item;
                        tv_praise = tv_praise_count;
                    }
                }
            });
            // 点击用户头像跳转到用户详情界面
            iv_user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If sysType is missing or not a number, the exception is printed and the type
                    // 0 is sent.
                    int type = 0;
                    try {
                        type = Integer.parseInt(item.sysType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
                            .putExtra("type", type).putExtra("id", item.memberId));
                }
            });
            // 点击点赞
            tv_praise_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mView != null) {
                        if (mView.isLogin()) {
                            if (mPresenter != null) {
                                // The second argument is true when the post is not yet praised, so
                                // the same tap adds or removes praise. The post and view are
                                // stored only after the request is made.
                                mPresenter.addPraise(item.newsId, TextUtils.isEmpty(item.getIsPraise()), item.getIsPraise());
                                mItem = item;
                                tv_praise = tv_praise_count;
                            }
                        } else {
                            // A user who is not logged in is sent to login instead, and no praise
                            // state is stored.
                            mView.toLoginActivity();
                        }
                    }
                }
            });
            // 点击评论
            tv_talk_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mView != null) {
                        if (mView.isLogin()) {
                            if (mPresenter != null) {
                                mPresenter.addTalk(mContext, item.newsId);
                            }
                        } else {
                            mView.toLoginActivity();
                        }
                    }
                }
            });
            // 点击视频1封面播放
            iv_dynamic_video1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both covers open the same player with the full video and cover URLs; only
                    // the cover whose layout is visible can be tapped.
                    mContext.startActivity(new Intent(mContext, JZVideoPlayerActivity.class)
                            .putExtra("url", "http://media.example" + item.video_url).putExtra("image", "http://media.example" + item.video_Image_url));
                }
            });
            // 点击视频2封面播放
            iv_dynamic_video2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, JZVideoPlayerActivity.class)
                            .putExtra("url", "http://media.example" + item.video_url).putExtra("image", "http://media.example" + item.video_Image_url));
                }
            });
        }
    }

    // 转换日期
    private String formatData(String time) {
        // If parsing fails, for example on null or another pattern, the input string is returned
        // unchanged.
        String result = time;
        try {
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("MM-dd HH:mm");
            Date resultDate = formatFrom.parse(time);
            result = formatTo.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 刷新点赞成功
    public void addPraiseSuccess(String id, boolean isAdd, String is_praise) {
        // Results are applied only when the id matches the stored post; results for any other post
        // are ignored.
        if (mItem != null && tv_praise != null && TextUtils.equals(mItem.newsId, id)) {
            int count = 0;
            try {
                // An unparsable thumbs_num counts as 0, so adding gives "1" and removing gives
                // "-1". For example, "7" with isAdd becomes "8".
                count = Integer.parseInt(mItem.thumbs_num);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isAdd) {
                // 点赞
                count++;
                mItem.setIsPraise(is_praise);
            } else {
                // 取消点赞
                count--;
                mItem.setIsPraise("");
            }
            mItem.thumbs_num = count + "";
            // The data is always updated, but the view is redrawn only if it still shows this
            // post; a reused view picks up the new count on its next bind.
            if (tv_praise.getTag() == mItem) {
                tv_praise.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(mItem.getIsPraise()) ?
                        R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
                tv_praise.setText(mItem.thumbs_num);
            }
        }
    }
}
