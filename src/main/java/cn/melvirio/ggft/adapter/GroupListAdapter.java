/*
 * Binds a group row: the avatar from the media host with a default fallback, the name, and the
 * member count put into a string resource.
 */
package cn.melvirio.ggft.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.GroupList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupListAdapter extends BaseQuickAdapter<GroupList, BaseViewHolder> {

    public GroupListAdapter(int layoutResId, List<GroupList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupList item) {
        ImageView iv_group_avatar = helper.getView(R.id.iv_group_avatar);// 圈子头像
        TextView tv_group_name = helper.getView(R.id.tv_group_name);// 圈子名称
        TextView tv_group_count = helper.getView(R.id.tv_group_count);// 圈子人数

        // A null item leaves the row's views untouched.
        if (item != null) {
            AfApplication.imageLoader.loadImage("http://media.example" + item.avatar, iv_group_avatar, R.drawable.default_avatar);
            tv_group_name.setText(item.name);
            // member_count is placed into the user_details_group_count format string by
            // String.format.
            tv_group_count.setText(String.format(mContext.getString(R.string.user_details_group_count), item.member_count));
        }
    }
}
