// Stand-in for the camera (a device): it opens no camera and delivers no preview frames, so a scan
// never finds a code here; the flash only keeps its on/off state. It lets the scan screen run.
package cn.melvirio.ggft.zxing.camera;

import android.view.SurfaceHolder;

/**
 * The one camera of the scan screen: preview on a surface, frames handed to a callback one request
 * at a time, and the flash light.
 */
public class CameraManager {

	private static CameraManager cameraManager;

	private boolean previewing;
	private boolean lightOn;
	private PreviewFrameCallback frameCallback;

	/** Receives one preview frame: its luminance bytes (Y plane first) and size. */
	public interface PreviewFrameCallback {
		void onPreviewFrame(byte[] data, int width, int height);
	}

	public static CameraManager get() {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) {
	}

	public void startPreview() {
		previewing = true;
	}

	/** Asks for the next frame; none comes from this stand-in. */
	public void requestPreviewFrame(PreviewFrameCallback callback) {
		if (previewing) {
			frameCallback = callback;
		}
	}

	public void stopPreview() {
		previewing = false;
		frameCallback = null;
	}

	public void closeDriver() {
		stopPreview();
		lightOn = false;
	}

	public void openLight() {
		lightOn = true;
	}

	public void offLight() {
		lightOn = false;
	}
}
