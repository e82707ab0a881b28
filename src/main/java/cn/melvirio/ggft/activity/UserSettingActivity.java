/*
 * Lets the user change avatar, phone number, password and profile details. A tap on the avatar
 * opens the upload dialog, and the other items open screens with request codes 1, 2 and 3, whose
 * results onActivityResult applies. A picked image is cropped to a square, converted to base64 and
 * uploaded; on success the view shows the new bitmap and a UserState(3) event goes on the bus,
 * which updateUserState turns into a presenter fetch that ends in setUserInfo reloading the stored
 * avatar path.
 */
package cn.melvirio.ggft.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseImageActivity;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.model.UserState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.presenter.UserInfoPresenter;
import cn.melvirio.ggft.view.UserInfoView;

import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserSettingActivity extends AbsBaseImageActivity<UserInfoPresenter> implements UserInfoView,View.OnClickListener {

	private TextView tv_user_info,tv_update_pwd, tv_update_phone;
	private ImageView iv_user_avatar;
	private String base64Avatar = "";
	/**
	 * The profile-details screen class is supplied from outside through setUserClass; while it is
	 * null, tapping the details item does nothing.
	 */
	private static Class<Activity> clazz;
	
	public static void setUserClass(Class cls) {
		clazz = cls;
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle(getString(R.string.user_setting_title))
		.setTitleBold()
		.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_setting);
	}

	@Override
	public void initView() {
		iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
		tv_user_info = (TextView) findViewById(R.id.tv_user_info);
		tv_update_pwd = (TextView) findViewById(R.id.tv_update_pwd);
		tv_update_phone = (TextView) findViewById(R.id.tv_update_phone);
		
		iv_user_avatar.setOnClickListener(this);
		tv_user_info.setOnClickListener(this);
		tv_update_pwd.setOnClickListener(this);
		tv_update_phone.setOnClickListener(this);
	}
	
	private String phone;

	@Override
	public void initData() {
		String avatar = (String) SpUtils.getData(mActivity, "user_avatar", "");
		// The stored avatar value is a path appended to the server host; default_avatar is the
		// placeholder handed to the loader.
		AfApplication.imageLoader.loadImage("http://app.example"+avatar, iv_user_avatar, R.drawable.default_avatar);
		
		phone = (String) SpUtils.getData(mActivity, "user_phone", "");
		tv_update_phone.setText(AtyUtils.formatMobile(phone));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_user_avatar) {
			dialogUpload.showDialog();
		} else if (id == R.id.tv_user_info) {
			if (clazz != null) {
				Intent intent = new Intent(mActivity, clazz);
				startActivityForResult(intent, 3);
			}
		} else if (id == R.id.tv_update_pwd) {
			startActivityForResult(new Intent(mActivity, ForgetPwdActivity.class), 1);
		} else if (id == R.id.tv_update_phone) {
			startActivityForResult(new Intent(mActivity, UpdatePhoneActivity.class).putExtra("phone", phone), 2);
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// The chosen image is not used directly: it goes to the cropper with a 1:1 aspect ratio,
		// and the cropped result comes back through onActivityResult.
		CropImage.activity(imageUri).setAspectRatio(1, 1).start(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Crop results are handled apart from the resultCode check below; a result without a uri
		// is skipped.
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (result != null && result.getUri() != null) {
				getImageBitmap(uriToBitmap(result.getUri()));
			}
		}
		// Request code 1 (password) needs no update here; code 2 brings the new phone number back,
		// and code 3 only reloads the avatar from the stored path.
		if(resultCode==Activity.RESULT_OK && data !=null && requestCode != 1){
			switch (requestCode) {
			case 2:
				phone = data.getStringExtra("phone");
				tv_update_phone.setText(AtyUtils.formatMobile(phone));
				break;
			case 3:
				String avatar = (String) SpUtils.getData(mActivity, "user_avatar", "");
				AfApplication.imageLoader.loadImage("http://app.example"+avatar, iv_user_avatar, R.drawable.default_avatar);
				break;
			}
		}
	}

	@Override
	public void getImageBitmap(final Bitmap imageBitmap) {
		if (imageBitmap != null) {
			// The cropped bitmap is sent inline as a base64 string in the headImage parameter
			// along with the user id.
			base64Avatar = bitmapToBase64(imageBitmap);
			Map<String, String> map = API.getParams("id", API.getUserId());
			map.put("headImage", base64Avatar);
			ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysMember/headImageUpload", map, new VolleySuccessListener(this, "修改头像", 3) {
				@Override
				public void onSuccessResponse(String result) {
					iv_user_avatar.setImageBitmap(imageBitmap);
					// Announces the change with type 3, the same type updateUserState reacts to.
					BusProvider.getInstance().post(new UserState(3));
				}
			}, new VolleyErrorListener(this, "修改头像", getString(R.string.user_setting_update_avatar_failed))), REQUEST_TAG);
		}
	}
	
	@Override
	public UserInfoPresenter initPresenter() {
		return new UserInfoPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}
	
	@Subscribe
	public void updateUserState(UserState state) {
		// Only type 3 events trigger a refetch; other types are ignored.
		if (state.type == 3) {
			mPresenter.getUserInfo(mActivity);
		}
	}
	
	@Override
	public void setUserInfo(UserInfo user) {
		// The passed user is only checked for null; the image comes from the saved user_avatar
		// value.
		if (user != null) {
			String avatar = (String) SpUtils.getData(mActivity, "user_avatar", "");
			AfApplication.imageLoader.loadImage("http://app.example"+avatar, iv_user_avatar, R.drawable.default_avatar);
		}
	}
}
