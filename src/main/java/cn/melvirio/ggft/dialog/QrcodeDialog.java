/*
 * Shows a centered card with an avatar, a name, an intro and a QR code image, both images loaded
 * from paths appended to the app host. The user and group variants differ only in that the group
 * one also sets a message line. The close icon is the only view with a click listener, and a click
 * dismisses the dialog.
 */
package cn.melvirio.ggft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.ggft.R;

public class QrcodeDialog extends BaseDialog {

	private ImageView iv_user_avatar;
	private TextView tv_user_name;
	private TextView tv_user_intro;
	private ImageView iv_user_qrcode;
	private TextView tv_qrcode_msg;
	private ImageView iv_close_dialog;


	public QrcodeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_qrcode, null);
		iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_user_intro = (TextView) view.findViewById(R.id.tv_user_intro);
		iv_user_qrcode = (ImageView) view.findViewById(R.id.iv_user_qrcode);
		tv_qrcode_msg = (TextView) view.findViewById(R.id.tv_qrcode_msg);
		iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
		iv_close_dialog.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	/**
	 * Only iv_close_dialog is registered, so any click that reaches here closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		dismissDialog();
	}

	/**
	 * url1 and url2 are paths joined to the host. The avatar falls back to default_avatar. This
	 * variant leaves tv_qrcode_msg untouched, so text set by an earlier group call on the same
	 * instance stays.
	 */
	public void showUserQrcodeDialog(String url1, String name, String intro, String url2) {
		AfApplication.imageLoader.loadImage("http://app.example" + url1, iv_user_avatar, R.drawable.default_avatar);
		tv_user_name.setText(name);
		tv_user_intro.setText(intro);
		AfApplication.imageLoader.loadImage("http://app.example" + url2, iv_user_qrcode);
		showDialog();
	}

	public void showGroupQrcodeDialog(String url1, String name, String intro, String url2) {
		AfApplication.imageLoader.loadImage("http://app.example" + url1, iv_user_avatar, R.drawable.default_avatar);
		tv_user_name.setText(name);
		tv_user_intro.setText(intro);
		AfApplication.imageLoader.loadImage("http://app.example" + url2, iv_user_qrcode);
		// Only the group variant sets the message line.
		tv_qrcode_msg.setText(R.string.dialog_qrcode_msg_group);
		showDialog();
	}
}
