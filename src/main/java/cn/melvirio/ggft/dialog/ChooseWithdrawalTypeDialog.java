/*
 * Small centred dialog listing four withdrawal methods. Tapping one colours it with the theme
 * colour and the rest with the text colour, reports a numeric code and the option's text to the
 * callback, then closes the dialog. The chosen code stays in type between taps.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;

public class ChooseWithdrawalTypeDialog extends BaseDialog {

    private TextView tv_withdrawal_type1, tv_withdrawal_type2, tv_withdrawal_type3, tv_withdrawal_type4;

    private int colorTheme, colorText;

    /**
     * Code of the last tapped option: the first view gives 2, the second 1, the third 3 and the
     * fourth 4. It stays 0 until the first tap.
     */
    private int type;

    public ChooseWithdrawalTypeDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        colorTheme = ContextCompat.getColor(context, R.color.colorTheme);
        colorText = ContextCompat.getColor(context, R.color.colorText);
        View view = View.inflate(context, R.layout.dialog_choose_withdrawal_type, null);
        tv_withdrawal_type1 = (TextView) view.findViewById(R.id.tv_withdrawal_type1);
        // Before any tap type is 0, so only the first option starts in the theme colour; the
        // others keep the colour set in the layout.
        tv_withdrawal_type1.setTextColor(type == 0 ? colorTheme : colorText);
        tv_withdrawal_type2 = (TextView) view.findViewById(R.id.tv_withdrawal_type2);
        tv_withdrawal_type3 = (TextView) view.findViewById(R.id.tv_withdrawal_type3);
        tv_withdrawal_type4 = (TextView) view.findViewById(R.id.tv_withdrawal_type4);
        tv_withdrawal_type1.setOnClickListener(this);
        tv_withdrawal_type2.setOnClickListener(this);
        tv_withdrawal_type3.setOnClickListener(this);
        tv_withdrawal_type4.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdrawal_type1:
                type = 2;
                break;
            case R.id.tv_withdrawal_type2:
                type = 1;
                break;
            case R.id.tv_withdrawal_type3:
                type = 3;
                break;
            case R.id.tv_withdrawal_type4:
                type = 4;
                break;
        }
        // Recolours all four views so that only the tapped option shows the theme colour.
        tv_withdrawal_type1.setTextColor(type == 2 ? colorTheme : colorText);
        tv_withdrawal_type2.setTextColor(type == 1 ? colorTheme : colorText);
        tv_withdrawal_type3.setTextColor(type == 3 ? colorTheme : colorText);
        tv_withdrawal_type4.setTextColor(type == 4 ? colorTheme : colorText);
        if (onCallbackListener != null) {
            // Only the four option views have this listener, so v is always a TextView and the
            // cast holds.
            onCallbackListener.onCallback(type, AtyUtils.getText((TextView) v));
        }
        dismissDialog();
    }
}
