/*
 * Turns camera preview frames into a single QR code read. Once the surface exists, the camera is
 * opened and one frame is requested. Each frame is decoded on its own background thread and the
 * outcome is posted to the main thread. On a miss the main thread asks for the next frame; on a
 * hit it stops and hands the text and a grey thumbnail to the listener. The scanning flag is only
 * touched on the main thread and drops late results after the surface is destroyed or a code has
 * been read.
 */
package cn.melvirio.ggft.zxing.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

import cn.melvirio.ggft.zxing.camera.CameraManager;

/**
 * Shows the camera preview and decodes its frames as QR codes, one at a time off the main thread,
 * until one is read; the text and a grey picture of the frame go to the listener on the main thread.
 */
public class ZmQRCodeFragment extends Fragment implements SurfaceHolder.Callback, CameraManager.PreviewFrameCallback {

	/**
	 * Bound to the main looper, so decode outcomes and the scanning flag are handled on the UI
	 * thread whichever thread posts them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private OnQRCodeResultListener onQRCodeResultListener;
	private boolean scanning;

	public interface OnQRCodeResultListener {
		void onQRCodeResult(String result, Bitmap barcode);
	}

	public void setOnQRCodeResultListener(OnQRCodeResultListener onQRCodeResultListener) {
		this.onQRCodeResultListener = onQRCodeResultListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The hints read the code's bytes as UTF-8 and spend more effort searching each frame.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		SurfaceView surfaceView = new SurfaceView(inflater.getContext());
		surfaceView.getHolder().addCallback(this);
		return surfaceView;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		CameraManager.get().openDriver(holder);
		CameraManager.get().startPreview();
		// Set before the first request so that the first result posted back is not thrown away.
		scanning = true;
		CameraManager.get().requestPreviewFrame(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		scanning = false;
		CameraManager.get().closeDriver();
	}

	@Override
	public void onPreviewFrame(final byte[] data, final int width, final int height) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The crop is the whole frame (left 0, top 0, full width and height), with no
				// mirroring.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
				Result result = null;
				try {
					result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
				} catch (ReaderException e) {
					// no code in this frame
				} finally {
					// Clears the reader after every frame, whether a code was found or not.
					reader.reset();
				}
				final String text = result == null ? null : result.getText();
				// The thumbnail is built only on a hit, since a miss just leads to another
				// request.
				final Bitmap barcode = text == null ? null : Bitmap.createBitmap(source.renderThumbnail(),
						source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The surface may have been destroyed, or a code already read, while this
						// frame was decoding; then nothing more is requested or reported.
						if (!scanning) {
							return;
						}
						if (text == null) {
							CameraManager.get().requestPreviewFrame(ZmQRCodeFragment.this);
						} else {
							// Cleared before the listener runs so that no further frame is
							// requested.
							scanning = false;
							if (onQRCodeResultListener != null) {
								onQRCodeResultListener.onQRCodeResult(text, barcode);
							}
						}
					}
				});
			}
		}).start();
	}
}
