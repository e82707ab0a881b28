/*
 * Builds a bottom dialog with two video sources and a cancel button, and turns a tap into one
 * callback type: record gives 1, local gives 2, and cancel gives none.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.ggft.R;

/**
 * Bottom dialog offering where a video comes from: a tap reports 1 (record one) or 2 (a local
 * video) and closes; cancel only closes.
 */
public class UploadVideoDialog extends BaseDialog {

	public UploadVideoDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_upload_video, null);
		view.findViewById(R.id.tv_video_record).setOnClickListener(this);
		view.findViewById(R.id.tv_video_local).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		// 0 stands for cancel or any other view, and it is filtered out below, so cancel only
		// closes the dialog.
		int type = 0;
		if (v.getId() == R.id.tv_video_record) {
			type = 1;
		} else if (v.getId() == R.id.tv_video_local) {
			type = 2;
		}
		// The dialog closes before the callback runs, so a listener that opens a recorder or a
		// picker finds the dialog already gone.
		dismissDialog();
		if (type != 0 && onCallbackListener != null) {
			onCallbackListener.onCallback(type);
		}
	}
}
