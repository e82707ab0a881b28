/*
 * Popup offering two ways to add a friend-circle post, plus a cancel entry. initPop inflates the
 * layout, makes this the click handler for every option and for the root view, and wraps the view
 * with initWrapPop. onClick maps the text option to callback code 2 and the video option to code
 * 1, each with an empty string, and then dismisses the popup on any click.
 */
package cn.melvirio.ggft.pop;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.ggft.R;

public class AddFriendCirclePop extends BasePopWin {

    private TextView tv_add_friend_circle_text, tv_add_friend_circle_video, tv_cancel;

    public AddFriendCirclePop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_add_friend_circle, null);
        // Root clicks match no case in onClick, so tapping outside the options simply dismisses.
        view.setOnClickListener(this);
        tv_add_friend_circle_text = (TextView) view.findViewById(R.id.tv_add_friend_circle_text);
        tv_add_friend_circle_video = (TextView) view.findViewById(R.id.tv_add_friend_circle_video);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_add_friend_circle_text.setOnClickListener(this);
        tv_add_friend_circle_video.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        return initWrapPop(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_friend_circle_text:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(2, "");
                }
                break;
            case R.id.tv_add_friend_circle_video:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, "");
                }
                break;
            case R.id.tv_cancel:
                // Cancel sends no callback; it only reaches the shared dismiss below.
                break;
        }
        dismissPop();
    }
}
