/*
 * Bottom input dialog for writing either a post comment or a reply. showAddTalkDialog and
 * showAddReplyDialog set type to 1 or 2, clear the text and pop up the keyboard. Pressing send, on
 * screen or through the keyboard's send action, passes the type and non-empty text to the callback
 * and closes the dialog. Empty input shows a toast and leaves the dialog open.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;

/**
 * 功能描述：动态评论弹框
 */
public class AddTalkReplyDialog extends BaseDialog implements TextView.OnEditorActionListener {

    /**
     * 1 for a new comment, 2 for a reply; returned as the callback code so the listener can tell
     * which one was submitted.
     */
    private int type;

    private EditText et_content;
    private TextView tv_send;

    public AddTalkReplyDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_add_talk_reply, null);

        et_content = (EditText) view.findViewById(R.id.et_content);
        tv_send = (TextView) view.findViewById(R.id.tv_send);

        et_content.setOnEditorActionListener(this);
        tv_send.setOnClickListener(this);
        // Anchored to the bottom at full width and wrapped height, using the input-method window
        // animation.
        return initDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.6f);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's send action on the text field goes through the same path as tapping send,
        // so the empty check applies to both; returning true consumes the action.
        if (v.getId() == R.id.et_content && actionId == EditorInfo.IME_ACTION_SEND) {
            onClick(tv_send);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_send) {
            final String content = AtyUtils.getText(et_content);
            if (TextUtils.isEmpty(content)) {
                AtyUtils.showShort(context, R.string.input_toast, false);
            } else {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(type, content);
                }
                dismissDialog();
            }
        }
    }

    public void showAddTalkDialog() {
        type = 1;
        show();
    }

    public void showAddReplyDialog(String name) {
        type = 2;
        show();
    }

    private void show() {
        et_content.setText(null);
        showDialog();

        et_content.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
