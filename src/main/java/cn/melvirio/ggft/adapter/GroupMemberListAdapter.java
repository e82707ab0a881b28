/*
 * Lists group members with avatar and name, and a tap opens that member's user details. setEdited
 * switches an edit mode that shows a delete icon on members who may be removed. Tapping that icon
 * passes the position and member to the registered callback, which decides what to do.
 */
package cn.melvirio.ggft.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.UserDetailsActivity;
import cn.melvirio.ggft.bean.GroupMemberList;
import cn.melvirio.ggft.net.API;

import java.util.List;

public class GroupMemberListAdapter extends ZmAdapter<GroupMemberList> {

    /**
     * Changing this through setEdited redraws every row so the delete icons appear or disappear
     * together.
     */
    private boolean isEdited;// 是否是编辑模式
    private OnCallbackListener onCallbackListener;// 删除用户

    public void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
        notifyDataSetChanged();
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public GroupMemberListAdapter(Context mContext, List<GroupMemberList> itemList) {
        super(mContext, itemList);
    }

    @Override
    public void setList(List<GroupMemberList> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.item_group_user_list;
    }

    @Override
    public void init(ZmHolder zmHolder, final GroupMemberList item, final int position) {
        ImageView iv_del_user = (ImageView) zmHolder.getView(R.id.iv_del_user);// 删除好友
        // The icon is reset first because views are reused. INVISIBLE keeps its space, so rows do
        // not shift when edit mode toggles.
        iv_del_user.setVisibility(View.INVISIBLE);
        ImageView iv_user_avatar = (ImageView) zmHolder.getView(R.id.iv_user_avatar);// 用户头像
        TextView tv_user_name = (TextView) zmHolder.getView(R.id.tv_user_name);// 用户昵称
        tv_user_name.setText(item.nick_name);

        AfApplication.imageLoader.loadImage("http://media.example" + item.head_image, iv_user_avatar, R.drawable.default_avatar);
        // Members of type "1" and the current user never get the delete icon; other members get it
        // only in edit mode.
        if (!TextUtils.equals(item.type, "1") && !TextUtils.equals(item.id, API.getUserId())) {
            iv_del_user.setVisibility(isEdited ? View.VISIBLE : View.INVISIBLE);
        }
        // 点击删除用户
        iv_del_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    // The adapter removes nothing itself; without a callback the tap has no
                    // effect.
                    onCallbackListener.onCallback(position, item);
                }
            }
        });
        // 点击item跳转到用户详情页面
        zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id extra is sent here, with no type extra.
                mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
                        .putExtra("id", item.id));
            }
        });
    }
}
