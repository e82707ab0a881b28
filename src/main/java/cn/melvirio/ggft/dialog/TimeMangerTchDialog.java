/*
 * Shows a teacher dialog for choosing one of three availability options for a given weekday and
 * reports the choice through the callback. setWeekAndShowDialog sets the title and first option
 * text, clears the radio group, restores the default look with option 1 highlighted, installs a
 * check listener that maps each button to type 1–3, and shows the dialog. Confirm passes -1 and
 * the type to the callback and dismisses; cancel only dismisses. The views come from initDialog,
 * so it must have run before setWeekAndShowDialog.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.language.MultiLanguageUtil;

public class TimeMangerTchDialog extends BaseDialog {
    /**
     * Reset to 1 on each show and changed only by the check listener.
     */
    private int type = 1;// 0 代表未选择，1,2,3
    private RadioGroup rg_timemanger;
    private RadioButton rb_01;
    private RadioButton rb_02;
    private RadioButton rb_03;
    private TextView tv_timemanger_title;
    private TextView tv_timemanager_confirm;
    private TextView tv_timemanager_cancel;
    public String rb1_time;
    public String title;

    public TimeMangerTchDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);

    }

    public void setWeekAndShowDialog(String week,String title){
        rb1_time=week;
        this.title=title;
        // Language type 1 gives the English label, e.g. "Every Monday Open"; any other value gives
        // the Chinese one.
        if(MultiLanguageUtil.getInstance().getLanguageType()==1){
            rb_01.setText("Every "+rb1_time+" Open");
        }else{
            rb_01.setText("每" + rb1_time + "都开放");
        }

        // Clearing first can fire a listener set by an earlier show with no matching id, so no
        // branch runs and type is left alone. Option 1 then gets red text but no check icon as the
        // default.
        rg_timemanger.clearCheck();
        RefreshUI(rb_01, rb_02, rb_03);
        type = 1;
        rb_01.setTextColor(ContextCompat.getColor(context, R.color.tch_light_red));
        tv_timemanger_title.setText(title + "   " + rb1_time);
        // The listener is replaced on each show. Every branch clears all three buttons before
        // marking one, so only one button carries the icon and red text.
        rg_timemanger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rb_01) {
                    RefreshUI(rb_01, rb_02, rb_03);
                    ChangeRadioButtonUI(rb_01);
                    TimeMangerTchDialog.this.type = 1;
                } else if (checkedId == R.id.rb_02) {
                    RefreshUI(rb_01, rb_02, rb_03);
                    ChangeRadioButtonUI(rb_02);
                    TimeMangerTchDialog.this.type = 2;
                } else if (checkedId == R.id.rb_03) {
                    RefreshUI(rb_01, rb_02, rb_03);
                    ChangeRadioButtonUI(rb_03);
                    TimeMangerTchDialog.this.type = 3;
                }
            }
        });
        showDialog();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The layout reuses the pay dialog's confirm and cancel ids.
        if (id == R.id.tv_pay_confirm) {// 保存
            if (this.type == 0) {
                // Returning keeps the dialog open so a type can still be chosen.
                AtyUtils.showShort(context, R.string.time_choose_type, false);
                return;
            } else {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-1, this.type);
                }
                dismissDialog();
            }
        }
        // A separate check; after confirm the dialog is already dismissed.
        if (id == R.id.tv_pay_cancel) {
            dismissDialog();
        }
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_time_manger, null);
        tv_timemanger_title = (TextView) view.findViewById(R.id.tv_timemanger_title);
        rb_01 = (RadioButton) view.findViewById(R.id.rb_01);
        rb_02 = (RadioButton) view.findViewById(R.id.rb_02);
        rb_03 = (RadioButton) view.findViewById(R.id.rb_03);
        tv_timemanager_cancel = (TextView) view.findViewById(R.id.tv_pay_cancel);
        tv_timemanager_confirm = (TextView) view.findViewById(R.id.tv_pay_confirm);
        rg_timemanger = (RadioGroup) view.findViewById(R.id.rg_timemanger);

        tv_timemanager_confirm.setOnClickListener(this);
        tv_timemanager_cancel.setOnClickListener(this);

        return initCenterToastDialog(view, context);
    }

    /**
     * 切换选中时的图片样式
     *
     * @param radiobutton
     */
    private void ChangeRadioButtonUI(RadioButton radiobutton) {
        Drawable dra = context.getResources().getDrawable(R.drawable.ic_check_yes);
        // setCompoundDrawables uses the drawable's bounds as given, so without these 48×48 pixel
        // bounds the icon would have zero size and not show.
        dra.setBounds(0, 0, 48, 48);// 需要显示的位置图标大小
        radiobutton.setCompoundDrawables(null, null, dra, null);
        radiobutton.setTextColor(context.getResources().getColor(R.color.tch_light_red));
    }

    /**
     * 刷新RadioGroup,所有为未选中
     *
     * @param rb_01
     * @param rb_02
     * @param rb_03
     */
    private void RefreshUI(RadioButton rb_01, RadioButton rb_02, RadioButton rb_03) {
        // The parameters hide the fields of the same names; callers pass those fields.
        rb_01.setCompoundDrawables(null, null, null, null);
        rb_02.setCompoundDrawables(null, null, null, null);
        rb_03.setCompoundDrawables(null, null, null, null);
        rb_01.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        rb_02.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        rb_03.setTextColor(ContextCompat.getColor(context, R.color.colorText));
    }

}
