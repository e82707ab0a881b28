/*
 * Lists StudentSourceBean entries showing student name, language, level, converted timestamp and
 * course. Tapping a row opens OrderDetailActivity with the entry's id, while the take-order button
 * passes the entry to a listener registered through setOnCallbackListener, leaving the action
 * itself to the screen that owns the adapter.
 */
package cn.melvirio.ggft.tch.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.bean.StudentSourceBean;
import cn.melvirio.ggft.tch.ui.first.activity.OrderDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TakeOrderHallAdapter extends BaseQuickAdapter<StudentSourceBean, BaseViewHolder> {

    /**
     * Optional; clicks read it at tap time, so it can be registered before or after rows are
     * bound, and while it is null the take-order button does nothing.
     */
    private OnCallbackListener onCallbackListener;

    public TakeOrderHallAdapter(int layoutResId, List<StudentSourceBean> data) {
        super(R.layout.item_student_source, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudentSourceBean dataBean) {
        // The top line's visibility depends only on whether this is layout position 0, so the
        // first row gets one state and every later row gets the other.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() == 0);
        TextView tv_student = helper.getView(R.id.tv_student);
        TextView tv_language = helper.getView(R.id.tv_language);
        TextView tv_level = helper.getView(R.id.tv_level);
        TextView tv_check_time = helper.getView(R.id.tv_check_time);
        TextView tv_lesson = helper.getView(R.id.tv_lesson);

        tv_student.setText(dataBean.name);
        tv_language.setText(dataBean.language);
        tv_level.setText(dataBean.level);
        // The raw date is converted by API.stampToDate, the same conversion the study plan list
        // uses.
        tv_check_time.setText(API.stampToDate(dataBean.date));
        tv_lesson.setText(dataBean.course);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OrderDetailActivity.class)
                        .putExtra("id", dataBean.id));
            }
        });

        helper.getView(R.id.tv_take_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    // The listener receives code 0 together with the clicked entry as its payload.
                    onCallbackListener.onCallback(0, dataBean);
                }
            }
        });
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
