/*
 * Lists friends with a tick, avatar and name. Tapping a row toggles isSelected on that friend
 * object and redraws the tick at once. getSelectedData then collects all ticked friends.
 */
package cn.melvirio.ggft.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.bean.FriendList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseQuickAdapter<FriendList, BaseViewHolder> {

    public FriendListAdapter(int layoutResId, List<FriendList> data) {
        // The layoutResId argument is not used; rows always use item_friend_list.
        super(R.layout.item_friend_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendList item) {
        final ImageView iv_selected = helper.getView(R.id.iv_selected);
        iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
        AbsApplication.imageLoader.loadImage("http://media.example" + item.headImage,
                (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.nickName);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the data object, so it survives row reuse, and convert redraws
                // the tick from it.
                item.isSelected = !item.isSelected;
                iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
            }
        });
    }

    // 获取选中的数据
    public List<FriendList> getSelectedData() {
        // Returns a new list in adapter order, or an empty list when nothing is ticked.
        List<FriendList> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            FriendList data = mData.get(i);
            if (data.isSelected) {
                list.add(data);
            }
        }
        return list;
    }
}
