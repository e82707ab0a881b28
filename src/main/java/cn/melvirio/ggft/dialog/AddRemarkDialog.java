/*
 * Centered dialog that lets the user type a remark about another user and submit it to the server.
 * Call showAddRemarkDialog first: it stores the target id in user_id, clears the field and forces
 * the soft keyboard open. Tapping commit sends the current user's id, the stored target id and the
 * text. Only when the request succeeds is the callback invoked with code 1 and the remark, and the
 * dialog closed.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.net.API;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 功能描述：添加备注的弹框
 */
public class AddRemarkDialog extends BaseDialog {

    private EditText et_content;
    private TextView tv_commit;

    public AddRemarkDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_add_remark, null);
        et_content = (EditText) view.findViewById(R.id.et_content);
        tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    /**
     * Id of the user the remark is about; set in showAddRemarkDialog and read when commit is
     * pressed.
     */
    private String user_id;

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_commit) {
            final String remark = AtyUtils.getText(et_content);
            // The hosting context must implement IBaseView or this cast fails; that view supplies
            // the loading indicator and the request tag.
            IBaseView mView = (IBaseView) context;
            mView.showLoading(context.getString(R.string.dialog_remark_ing));
            Map<String, String> params = API.getParams("id", API.getUserId());
            params.put("remarkId", user_id);
            params.put("remark", remark);
            ZmVolley.request(new ZmStringRequest("http://api.example/haowaijiao/app/hwjSysFocus/editRemark", params, new VolleySuccessListener(mView, "添加备注", 3) {

                @Override
                public void onSuccessResponse(String response) {
                    if (onCallbackListener != null) {
                        onCallbackListener.onCallback(1, remark);
                    }
                    // Dismissal happens only here, so when the request fails the dialog stays open
                    // with the typed text kept for a retry.
                    dismissDialog();
                }
            }, new VolleyErrorListener(mView, "添加备注", context.getString(R.string.dialog_remark_failed))), mView.getRequestTag());
        }
    }

    public void showAddRemarkDialog(String user_id) {
        this.user_id = user_id;
        et_content.setText(null);
        showDialog();

        et_content.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
