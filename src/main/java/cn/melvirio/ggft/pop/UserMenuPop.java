/*
 * Dropdown menu with share, remark and black options, shown below an anchor with a dimmed window.
 * initPop wires the three options and the root to this and restores full alpha on any dismissal.
 * onClick reports 1, 2 or 3 with code -1 for share, remark and black respectively, then dismisses;
 * root clicks only dismiss.
 */
package cn.melvirio.ggft.pop;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.ggft.R;

public class UserMenuPop extends BasePopWin {

    private TextView tv_user_share, tv_user_remark, tv_user_black;

    public UserMenuPop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_user_menu, null);
        view.setOnClickListener(this);
        tv_user_share = (TextView) view.findViewById(R.id.tv_user_share);
        tv_user_remark = (TextView) view.findViewById(R.id.tv_user_remark);
        tv_user_black = (TextView) view.findViewById(R.id.tv_user_black);
        tv_user_share.setOnClickListener(this);
        tv_user_remark.setOnClickListener(this);
        tv_user_black.setOnClickListener(this);
        pop = initWrapPop(view);
        // Pairs with the 0.6 alpha set in showUserMenuPop, so the window brightens again on every
        // dismissal.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackAlpha(UserMenuPop.this.context, 1);
            }
        });
        return pop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_share:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-1, 1);
                }
                break;
            case R.id.tv_user_remark:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-1, 2);
                }
                break;
            case R.id.tv_user_black:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-1, 3);
                }
                break;
        }
        dismissPop();
    }

    public void showUserMenuPop(View view, boolean isBlack) {
        // When isBlack is true the un-black label is shown, otherwise the black label; the text is
        // refreshed on each show because the instance is reused.
        tv_user_black.setText(isBlack ? R.string.user_details_un_black : R.string.user_details_black);
        showAsDown(view);
        // Alpha 0.6 dims the host behind the menu until the dismiss listener resets it to 1.
        setBackAlpha(context, 0.6f);
    }
}
