/*
 * QR-code scanning screen: a ZmQRCodeFragment does the scanning and reports decoded text to
 * onQRCodeResult. The flash checkbox switches the camera light through the shared CameraManager.
 * Camera and flashlight permissions are requested in initData; a denial closes the screen. A
 * scanned JSON payload opens a user or group details page, and the screen closes after every
 * result, whether or not it could be parsed.
 */
package cn.melvirio.ggft.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.zxing.camera.CameraManager;
import cn.melvirio.ggft.zxing.ui.ZmQRCodeFragment;

import com.anthonycr.grant.PermissionsResultAction;

import org.json.JSONObject;

public class SaoYiSaoActivity extends AbsBaseActivity implements CompoundButton.OnCheckedChangeListener, ZmQRCodeFragment.OnQRCodeResultListener {

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_sao_yi_sao);
	}

	protected CheckBox cb_qrcode_flash;
	@Override
	public void initView() {
		cb_qrcode_flash = (CheckBox) findViewById(R.id.cb_qrcode_flash);
		// Registered before the light sensor can check the box, so an automatic check also
		// switches the light on.
		cb_qrcode_flash.setOnCheckedChangeListener(this);

		fragment = new ZmQRCodeFragment();
		fragment.setOnQRCodeResultListener(this);
		// The fragment is created in initView, so fragment is set before initData requests
		// permissions.
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			CameraManager.get().openLight();
		} else {
			CameraManager.get().offLight();
		}
	}
	
	protected ZmQRCodeFragment fragment;
	@Override
	public void initData() {
		String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT };
		requestPermissions(permissions, new PermissionsResultAction() {

			@Override
			public void onGranted() {
			}

			// Called once per denied permission, so more than one denial can show more than one
			// toast.
			@Override
			public void onDenied(String permission) {
				AtyUtils.showShort(mActivity, "请开启扫一扫所需权限", false);
				finish();
			}
		});
	}

	/**
	 * One-shot flag: only the first sensor reading after openSensorManager is acted on.
	 */
	private boolean isOpenSensorManager;

	private void openSensorManager() {
		isOpenSensorManager = true;
		// 第一步 初始化SensorManager 使用getSystemService获得SensorManager对象
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor ligthSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
		// 第二步 注册自定义的SensorEventListener
		sm.registerListener(new SensorEventListener() {

			@Override
			public void onSensorChanged(SensorEvent event) {
				if (isOpenSensorManager) {
					// 光强 单位：lx
					int retval = Float.compare(event.values[0], 10);
					cb_qrcode_flash.setChecked(retval <= 0);
					// Later readings are ignored, but the listener itself stays registered with
					// the SensorManager.
					isOpenSensorManager = false;
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		}, ligthSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onQRCodeResult(String result, Bitmap barcode) {
		AtyUtils.i("扫码结果",result);
		try {
			JSONObject obj = new JSONObject(result);
			// Both "type" and "id" must be present; a missing key throws a JSONException, caught
			// below.
			String type = obj.getString("type");
			String id = obj.getString("id");
			if (TextUtils.equals(type, "1")) {
				// user_type is shifted down by one for UserDetailsActivity, so a code value of "1"
				// opens type 0; a non-numeric value throws and is caught.
				int user_type = Integer.parseInt(obj.getString("user_type"));
				startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("type", user_type - 1).putExtra("id", id));
			} else if (TextUtils.equals(type, "2")) {
				// Any other type value opens nothing, and the screen still closes.
				startActivity(new Intent(mActivity, GroupDetailsActivity.class).putExtra("id", id));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on every parse failure, so each scan closes the scanner.
			finish();
		}
	}
}
