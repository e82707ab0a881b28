/*
 * Dropdown menu with a share option and an optional collect toggle, shown below an anchor view
 * while dimming the window. initPop wires both options and the root to this and registers a
 * dismiss listener that restores full alpha. onClick reports 1 for share and 2 for collect, both
 * with code -1, then dismisses. The two show methods differ only in whether the collect row and
 * its divider are visible.
 */
package cn.melvirio.ggft.pop;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.ggft.R;

public class LessonMenuPop extends BasePopWin {

    private TextView tv_lesson_share, tv_lesson_collect;
    private View line;

    public LessonMenuPop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_lesson_menu, null);
        view.setOnClickListener(this);
        tv_lesson_share = (TextView) view.findViewById(R.id.tv_lesson_share);
        line = view.findViewById(R.id.line);
        tv_lesson_collect = (TextView) view.findViewById(R.id.tv_lesson_collect);
        tv_lesson_share.setOnClickListener(this);
        tv_lesson_collect.setOnClickListener(this);
        pop = initWrapPop(view);
        // Restoring alpha in the dismiss listener covers every dismissal, whether it comes from
        // onClick or elsewhere, so the 0.6 dim set when showing is always undone.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackAlpha(LessonMenuPop.this.context, 1);
            }
        });
        return pop;
    }

    @Override
    public void onClick(View v) {
        // Root clicks match no case and fall through to dismissal without a callback.
        switch (v.getId()) {
            case R.id.tv_lesson_share:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-1, 1);
                }
                break;
            case R.id.tv_lesson_collect:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-1, 2);
                }
                break;
        }
        dismissPop();
    }

    public void showLessonMenuPop(View view, boolean isCollect) {
        // Both visibility states are reset on every show because the two overloads share one popup
        // instance.
        line.setVisibility(View.VISIBLE);
        tv_lesson_collect.setVisibility(View.VISIBLE);
        // When isCollect is true the cancel-collect label is shown; when false, the collect label.
        tv_lesson_collect.setText(isCollect ? R.string.lesson_details_cancel_collect : R.string.lesson_details_collect);
        showAsDown(view);
        setBackAlpha(context, 0.6f);
    }

    public void showLessonMenuPop(View view) {
        // The divider is hidden too, so no stray line is left under share.
        line.setVisibility(View.GONE);
        tv_lesson_collect.setVisibility(View.GONE);
        showAsDown(view);
        setBackAlpha(context, 0.6f);
    }
}
