/*
 * Shows the signed-in user's own friend-circle posts, with the stored avatar and nickname in a
 * header and the list in a MyFriendCircleListFragment. The titlebar's camera menu first asks for
 * camera, storage and audio permissions. It then opens a popup that offers either the camera
 * screen or a multi-image picker. Whichever screen returns, onActivityResult turns its result into
 * a launch of AddFriendCircleActivity, with type 1 for a video and type 2 for photos sent as a
 * JSON string.
 */
package cn.melvirio.ggft.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.fragment.MyFriendCircleListFragment;
import cn.melvirio.ggft.pop.AddFriendCirclePop;
import cn.melvirio.wximageselector.ImageSelectorActivity;

import com.alibaba.fastjson.JSON;
import com.anthonycr.grant.PermissionsResultAction;

import java.util.ArrayList;

public class MyFriendCircleListActivity extends AbsBaseActivity {

	private ImageView iv_user_avatar;
	private TextView tv_user_name;
	private FrameLayout fl_top;

	private MyFriendCircleListFragment fragment;
	private AddFriendCirclePop popAdd;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_my_friend_circle_list);
	}

	@Override
	public void initView() {
		iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		fl_top = (FrameLayout) findViewById(R.id.fl_top);

		// Built here and added to fl_top rather than returned from initTitlebar. It has a
		// transparent background and zero line height so that it sits over the header.
		View titlebar = new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setLineHeight(0)
				.setTitlebarColor(Color.TRANSPARENT)
				.setTitle(getString(R.string.my_friend_circle_list_title))
				.setTitleBold()
				.setMenuImage(R.drawable.ic_add_camera)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(final View v) {
						String[] permission = new String[] {
								Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.RECORD_AUDIO };
						requestPermissions(permission,
								new PermissionsResultAction() {

									@Override
									public void onGranted() {
										// The popup and its listeners are built once, on the first
										// granted click, and then reused; later clicks only show
										// it again below the clicked menu view.
										if (popAdd == null) {
											popAdd = new AddFriendCirclePop(
													mActivity,
													new OnCallbackListener() {

														@Override
														public void onCallback(
																int type,
																Object... obj) {
															// Popup choice 1 opens the camera with request code
															// 1. Choice 2 opens the picker with request code 2
															// and allows up to nine images in multi-select mode.
															// These codes pick the branch taken in
															// onActivityResult.
															if (type == 1) {
																startActivityForResult(
																		new Intent(
																				mActivity,
																				JCameraViewActivity.class),
																		1);
															} else if (type == 2) {
																Intent intent = new Intent(
																		mActivity,
																		ImageSelectorActivity.class);
																intent.putExtra(
																		"max_select_count",
																		9);
																intent.putExtra(
																		"is_single",
																		false);
																startActivityForResult(
																		intent,
																		2);
															}
														}
													});
											popAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {

												@Override
												public void onDismiss() {
													// Restores full background opacity when the popup
													// closes, undoing the 0.6 dimming applied when it is
													// shown.
													popAdd.setBackAlpha(
															mActivity, 1f);
												}
											});
										}
										popAdd.showAsDown(v);
										popAdd.setBackAlpha(mActivity,0.6f);
									}

									@Override
									public void onDenied(String permission) {
										AtyUtils.showShort(mActivity,
												R.string.open_permission,
												false);
									}
								});

					}
				}).create();
		fl_top.addView(titlebar);
	}

	@Override
	public void initData() {
		// The stored avatar is a path, and the server host is put in front of it before loading;
		// default_avatar is passed as the placeholder image.
		String avatar = (String) SpUtils.getData(mActivity, "user_avatar", "");
		String name = (String) SpUtils.getData(mActivity, "user_nick_name", "");
		AfApplication.imageLoader.loadImage("http://api-server.example" + avatar, iv_user_avatar,
				R.drawable.default_avatar);
		tv_user_name.setText(name);

		fragment = new MyFriendCircleListFragment();
		mFragmentManager.beginTransaction()
				.replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored unless the launched screen reported RESULT_OK and returned an
		// Intent.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 1) {
				// The camera screen reports what it captured. Type 1 is a video with its path,
				// thumbnail path and duration; type 2 is a single photo path. Any other type,
				// including the default 0, launches nothing.
				int type = data.getIntExtra("type", 0);
				if (type == 1) {
					String video_path = data.getStringExtra("video_path");
					String video_path_img = data
							.getStringExtra("video_path_img");
					long video_duration = data
							.getLongExtra("video_duration", 0);
					startActivity(new Intent(mActivity,
							AddFriendCircleActivity.class).putExtra("type", 1)
							.putExtra("video_path", video_path)
							.putExtra("video_path_img", video_path_img)
							.putExtra("video_duration", video_duration));
				} else if (type == 2) {
					String image_path = data.getStringExtra("image_path");
					// A single camera photo is wrapped in a one-element list, so
					// AddFriendCircleActivity gets photos in the same JSON array form as the
					// picker's result.
					ArrayList<String> photos = new ArrayList<String>();
					photos.add(image_path);
					startActivity(new Intent(mActivity,
							AddFriendCircleActivity.class).putExtra("type", 2)
							.putExtra("photos", JSON.toJSONString(photos)));
				}
			} else if (requestCode == 2) {
				ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                startActivity(new Intent(mActivity,
						AddFriendCircleActivity.class).putExtra("type", 2)
						.putExtra("photos", JSON.toJSONString(photos)));
			}
		}
	}
}
