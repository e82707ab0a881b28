/*
 * Popup menu that starts AddFriendActivity, CreateGroupActivity or SaoYiSaoActivity from the
 * hosting context. initPop inflates the layout, makes this the click handler for the root and each
 * option, and wraps the view with initWrapPop. It starts activities directly through
 * context.startActivity and reports nothing back to a callback.
 */
package cn.melvirio.ggft.pop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.AddFriendActivity;
import cn.melvirio.ggft.activity.CreateGroupActivity;
import cn.melvirio.ggft.activity.SaoYiSaoActivity;

public class AddFriendPop extends BasePopWin {

    private TextView tv_add_friend, tv_add_group, tv_add_qrcode;

    public AddFriendPop(Context context) {
        super(context);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_add_friend, null);
        // The root also routes here; its id matches no case, so a tap on it only dismisses.
        view.setOnClickListener(this);
        tv_add_friend = (TextView) view.findViewById(R.id.tv_add_friend);
        tv_add_group = (TextView) view.findViewById(R.id.tv_add_group);
        tv_add_qrcode = (TextView) view.findViewById(R.id.tv_add_qrcode);
        tv_add_friend.setOnClickListener(this);
        tv_add_group.setOnClickListener(this);
        tv_add_qrcode.setOnClickListener(this);
        return initWrapPop(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_friend:
                // No new-task flag is added to any of these intents, so context should be an
                // Activity.
                context.startActivity(new Intent(context, AddFriendActivity.class));
                break;
            case R.id.tv_add_group:
                context.startActivity(new Intent(context, CreateGroupActivity.class));
                break;
            case R.id.tv_add_qrcode:
                context.startActivity(new Intent(context, SaoYiSaoActivity.class));
                break;
        }
        // Dismissal follows the activity start and runs for every click, including the root.
        dismissPop();
    }
}
