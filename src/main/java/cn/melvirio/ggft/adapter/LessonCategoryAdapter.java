/*
 * Shows lesson categories as a single-choice list. Each item's isSelected flag sets its name
 * colour. Tapping an unselected item clears the flag on every item, sets it on the tapped one,
 * greys the old text view, colours the new one, and reports position and item to the callback.
 * lastTv holds the most recently coloured selected view, so this works without a full refresh.
 */
package cn.melvirio.ggft.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.LessonCategory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LessonCategoryAdapter extends BaseQuickAdapter<LessonCategory, BaseViewHolder> {

    private OnCallbackListener listener;// 回调点击监听器

    public LessonCategoryAdapter(int layoutResId, List<LessonCategory> data, OnCallbackListener listener) {
        // The layoutResId argument is not used; rows always use item_lesson_category.
        super(R.layout.item_lesson_category, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LessonCategory item) {
        // The position is captured at bind time, and the click listener uses it to index mData.
        final int position = helper.getLayoutPosition();
        ImageView iv_category = helper.getView(R.id.iv_category);
        final TextView tv_category = helper.getView(R.id.tv_category);
        if (item != null) {
            try {
                // An imgUrl that parses as an integer is used as a local drawable id. Anything
                // else fails the parse and is loaded as a path under the media host.
                int resId = Integer.parseInt(item.imgUrl);
                iv_category.setImageResource(resId);
            } catch (Exception e) {
                AfApplication.imageLoader.loadImage("http://media.example" + item.imgUrl, iv_category);
            }
            tv_category.setText(item.name);
            setSelected(item.isSelected, tv_category);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already selected does nothing and does not call the
                    // listener.
                    if (!item.isSelected) {
                        for (int i = 0; i < mData.size(); i++) {
                            mData.get(i).isSelected = false;
                        }
                        mData.get(position).isSelected = true;
                        // The previous view is greyed before the new one is coloured, because
                        // setSelected then moves lastTv to the new view.
                        setSelected(false, lastTv);
                        setSelected(item.isSelected, tv_category);
                        if (listener != null) {
                            listener.onCallback(position, item);
                        }
                    }
                }
            });
        }
    }

    // 记录上一次选中的TextView
    private TextView lastTv;

    // 设置选中状态
    private void setSelected(boolean isSelected, TextView tv) {
        // A null view, such as lastTv before any selection, is skipped.
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(mContext,
                    isSelected ? R.color.colorTheme : R.color.colorTextLighterGray));
            // Only views coloured as selected are remembered, so lastTv always points to the
            // current selection's text.
            if (isSelected) {
                lastTv = tv;
            }
        }
    }
}
