package cn.melvirio.ggft.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.anthonycr.grant.PermissionsResultAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;

/**
 * A screen that takes a picture from the camera or the album: {@link #dialogUpload} offers the two,
 * and the picture comes back through {@link #getImageBitmap(Uri, String, Bitmap)}.
 */
public abstract class AbsBaseImageActivity<P extends BasePresenter> extends AbsBaseActivity<P> {

	private static final int REQUEST_CAMERA = 0x2a01;
	private static final int REQUEST_ALBUM = 0x2a02;

	/** Bottom dialog: take a photo / choose from the album / cancel. */
	protected BaseDialog dialogUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUpload = new UploadDialog(this);
	}

	/**
	 * The picture picked: its uri, its file path when it has one, and its bitmap. By default it
	 * goes on to {@link #getImageBitmap(Bitmap)}.
	 */
	public void getImageBitmap(Uri uri, String path, Bitmap bitmap) {
		getImageBitmap(bitmap);
	}

	public void getImageBitmap(Bitmap bitmap) {
	}

	/**
	 * The image behind the uri, or null when it can't be read.
	 */
	public Bitmap uriToBitmap(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			AtyUtils.e("AbsBaseImageActivity", e);
			return null;
		}
	}

	/**
	 * The bitmap as a JPEG, base64-encoded.
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	private void openCamera() {
		requestPermissions(new String[] { Manifest.permission.CAMERA }, new PermissionsResultAction() {

			@Override
			public void onGranted() {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}

			@Override
			public void onDenied(String permission) {
			}
		});
	}

	private void openAlbum() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			// The camera hands back its picture; it is kept in a file so that it also has a uri.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			if (bitmap != null) {
				File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (Exception e) {
					AtyUtils.e("AbsBaseImageActivity", e);
					return;
				}
				getImageBitmap(Uri.fromFile(file), file.getPath(), bitmap);
			}
		} else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
			Uri uri = data.getData();
			String path = "file".equals(uri.getScheme()) ? uri.getPath() : null;
			getImageBitmap(uri, path, uriToBitmap(uri));
		}
	}

	private class UploadDialog extends BaseDialog {

		UploadDialog(Context context) {
			super(context);
		}

		@Override
		public Dialog initDialog(Context context) {
			View view = View.inflate(context, R.layout.af_dialog_upload, null);
			view.findViewById(R.id.af_upload_camera).setOnClickListener(this);
			view.findViewById(R.id.af_upload_album).setOnClickListener(this);
			view.findViewById(R.id.af_upload_cancel).setOnClickListener(this);
			return initBottomInputMethodDialog(view, context);
		}

		@Override
		public void onClick(View v) {
			dismissDialog();
			int id = v.getId();
			if (id == R.id.af_upload_camera) {
				openCamera();
			} else if (id == R.id.af_upload_album) {
				openAlbum();
			}
		}
	}
}
