/*
 * Lets the user name a new group, optionally add a notice and a square avatar, and create the
 * group on the server. Tapping the avatar opens the upload dialog. The picked image goes through
 * the cropper, and the cropped bitmap is shown and kept as Base64 in base64Avatar. Tapping create
 * sends the name, notice, avatar and the user's member id in one string request. On a non-empty
 * reply the first group is registered with the user provider, the chat screen opens, a GroupState
 * event is posted and this activity finishes.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseImageActivity;
import cn.melvirio.ggft.bean.GroupDetails;
import cn.melvirio.ggft.chat.ChatActivity;
import cn.melvirio.ggft.model.GroupState;
import cn.melvirio.ggft.net.API;

import com.theartofdev.edmodo.cropper.CropImage;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CreateGroupActivity extends AbsBaseImageActivity implements
		View.OnClickListener {

	private EditText et_group_name;

	private EditText et_group_info;

	private ImageView iv_group_avatar;

	private TextView tv_create_group;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.create_group_title))
				.setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_create_group);
	}

	@Override
	public void initView() {
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		et_group_info = (EditText) findViewById(R.id.et_group_info);
		iv_group_avatar = (ImageView) findViewById(R.id.iv_group_avatar);
		tv_create_group = (TextView) findViewById(R.id.tv_create_group);

		iv_group_avatar.setOnClickListener(this);
		tv_create_group.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_group_avatar:
			dialogUpload.showDialog();
			break;

		case R.id.tv_create_group:
			// Only the name is required. If no avatar was cropped, base64Avatar is still "" and is
			// sent as such.
			if (AtyUtils.isTextEmpty(et_group_name)) {
				AtyUtils.showShort(mActivity, R.string.create_group_name_hint,
						false);
			} else {
				showLoading(getString(R.string.create_group_ing));
				Map<String, String> params = API.getParams("memberId",
						API.getUserId());
				params.put("group_name", AtyUtils.getText(et_group_name));
				params.put("group_head_image", base64Avatar);
				params.put("group_notice", AtyUtils.getText(et_group_info));
				ZmVolley.request(new ZmStringRequest(
						"http://app.example/haowaijiao/app/appTencentChat/addGroup",
						params,
						new VolleyDatasListener<GroupDetails>(this, "创建群聊",
								3, GroupDetails.class) {

							@Override
							public void onDatasResponse(
									List<GroupDetails> datas) {
								// A null or empty list does nothing here, so the screen stays
								// open.
								if (datas != null && datas.size() > 0) {
									// Only the first returned group is used. Its groupHeadImage is
									// appended to the host to build the avatar URL that is handed
									// to setUser along with tencentId, id, groupName and 1.
									GroupDetails dataBean = datas.get(0);
									// 跳转到聊天页面
									AbsApplication.userProvider.setUser(
											dataBean.tencentId, dataBean.id,
											"http://app.example" + dataBean.groupHeadImage,
											dataBean.groupName, 1);
									ChatActivity.navToChat(mActivity,
											dataBean.tencentId, 2);
									// 更新好友列表群聊列表
									BusProvider.getInstance().post(
											new GroupState(1,
													dataBean.id));
									// This runs after navigation and the event post, so the create
									// screen closes only once both have been issued.
									finish();
								}
							}
						}, new VolleyErrorListener(this, "创建群聊",
								getString(R.string.create_group_failed))),
						REQUEST_TAG);
			}
			break;
		}
	}

	/**
	 * Holds the Base64 of the last cropped avatar. It starts empty and is overwritten each time a
	 * crop succeeds.
	 */
	private String base64Avatar = "";

	/**
	 * Ignores path and bitmap and gives only the Uri to the cropper with a fixed 1:1 ratio, so the
	 * avatar is always square. The crop result comes back through onActivityResult.
	 */
	@Override
	public void getImageBitmap(Uri uri, String path, Bitmap bitmap) {
		CropImage.activity(uri).setAspectRatio(1, 1).start(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs for every result first. Only the cropper's request code is handled here, and
		// a result or Uri that is null is ignored.
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage
					.getActivityResult(data);
			if (result != null && result.getUri() != null) {
				// uriToBitmap loads the cropped Uri, and the one-argument overload below shows and
				// encodes it.
				getImageBitmap(uriToBitmap(result.getUri()));
			}
		}
	}

	@Override
	public void getImageBitmap(Bitmap bitmap) {
		// A null bitmap leaves both the preview and base64Avatar unchanged.
		if (bitmap != null) {
			iv_group_avatar.setImageBitmap(bitmap);
			base64Avatar = bitmapToBase64(bitmap);
		}
	}
}
