/*
 * Lets the user compose and publish a friend-circle post in one of three modes held in type: text,
 * a single recorded video, or a grid of photos. The starting mode and media come from the
 * launching intent, and initData redraws the views for the current mode. Returns from the camera,
 * the album and the grid's own picker, and deletion of the video or the last photo, change type
 * and rerun initData. Publishing either uploads the video file as multipart or sends the text with
 * comma-joined base64 photos. A successful request posts a FriendCircleState on the event bus,
 * sets RESULT_OK and finishes the activity.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.model.FriendCircleState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.pop.AddFriendCirclePop;
import cn.melvirio.wximageselector.utils.ImageSelectorUtils;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;
import zm.http.volley.request.ZmUploadRequest;
import zm.imageloader.LoadingBitmapListener;

/**
 * 添加朋友圈状态
 */
public class AddFriendCircleActivity extends AbsBaseActivity implements View.OnClickListener {

	private EditText et_content;
	private PhotoPickerGridView mPhotoPickerGridView;
	private LinearLayout ll_video_img;
	private ImageView iv_video_img, iv_video_img_del, iv_video_logo;
	private TextView tv_add_friend_circle;
	
	private AddFriendCirclePop popAdd;
	
	/**
	 * Besides the intent, type is changed by camera and album results, by deleting the video, and
	 * by removing the last photo from the grid.
	 */
	private int type;// 0:文本发状态 1:视频状态 2:图片状态
	/**
	 * base64Cover is filled only when the cover image finishes loading in video mode.
	 */
	private String video_path, video_path_img, base64Video = "", base64Cover = "";
	private long video_duration;
	private ArrayList<String> photos;
	
	@Override
	public void initIntent(Intent intent) {
		// A missing extra falls back to 0, so the screen opens in text mode.
		type = intent.getIntExtra("type", 0);
		if (type == 1) {
			video_path = intent.getStringExtra("video_path");
			video_path_img = intent.getStringExtra("video_path_img");
			video_duration = intent.getLongExtra("video_duration", 0);
		} else if (type == 2) {
			// The photo paths arrive as one JSON array string and are parsed into a list of
			// strings.
			photos = (ArrayList<String>) JSON.parseArray(intent.getStringExtra("photos"), String.class);
		}
	}
	

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackText(getString(R.string.cancel))
				.setTitle(getString(R.string.add_friend_circle_title))
				.setTitleBold()
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_friend_circle);
	}

	@Override
	public void initView() {
		et_content = (EditText) findViewById(R.id.et_content);
		ll_video_img = (LinearLayout) findViewById(R.id.ll_video_img);
		View video_img = findViewById(R.id.video_img);
		// The video thumbnail is an included picker item, so its views carry the ids iv_picker_add
		// and iv_picker_del, which onClick switches on.
		iv_video_img = (ImageView) video_img.findViewById(R.id.iv_picker_add);
		iv_video_img.setImageResource(R.drawable.btn_addpic_yes);
		iv_video_img_del = (ImageView) video_img.findViewById(R.id.iv_picker_del);
		iv_video_logo = (ImageView) findViewById(R.id.iv_video_logo);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
		tv_add_friend_circle = (TextView) findViewById(R.id.tv_add_friend_circle);
	
		iv_video_img.setOnClickListener(this);
		iv_video_img_del.setOnClickListener(this);
		tv_add_friend_circle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_picker_add:
			// In video mode the thumbnail plays the recording, and in text mode it opens the add
			// menu; in photo mode this area is hidden, so nothing happens.
			if (type == 1) {
				// 播放视频
				startActivity(new Intent(mActivity, JZVideoPlayerActivity.class)
						.putExtra("url", video_path)
						.putExtra("image", video_path_img)
						.putExtra("type", type));
			} else if (type == 0) {
				// 添加图片
				if (popAdd == null) {
					// The menu is built once and reused on later taps.
					popAdd = new AddFriendCirclePop(mActivity, new OnCallbackListener() {
						
						@Override
						public void onCallback(int index, Object... values) {
							switch (index) {
							case 1:
								// 拍照
								startActivityForResult(new Intent(mActivity, JCameraViewActivity.class), 1);
								break;
							case 2:
								// 相册
								ImageSelectorUtils.openPhoto(mActivity, 2, false, 9);
								break;
							}
						}
					});
					popAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							// Restores full background brightness, undoing the 0.6 dimming applied
							// when the menu is shown.
							popAdd.setBackAlpha(mActivity, 1f);
						}
					});
				}
				popAdd.showAsDown(v);
				popAdd.setBackAlpha(mActivity, 0.6f);
			}
			break;
		case R.id.iv_picker_del:
			if (type == 1) {
				// Dropping the video falls back to text mode, and initData then clears video_path
				// and base64Video.
				type = 0;
				initData();
			}
			break;
		case R.id.tv_add_friend_circle:
			final String content = AtyUtils.getText(et_content);
			// Only text mode requires typed content; a video or photo post may have an empty
			// title.
			if (type == 0 && TextUtils.isEmpty(content)) {
				AtyUtils.showShort(mActivity, R.string.add_friend_circle_empty_toast, false);
			} else if (type == 1 && !new File(video_path).exists()) {
				AtyUtils.showShort(mActivity, R.string.add_friend_circle_failed, false);
			} else {
				showLoading(getString(R.string.loading));
				if (type == 1) {
					// 发布视频
					addFriendCircleVideo(content);
				} else {
					// 发布文本或图片
					mPhotoPickerGridView.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
						
						@Override
						public void getBase64Photos(String base64) {
							addFriendCircle(content, base64);
						}
					});
				}
			}
			break;
		}
	}

	@Override
	public void initData() {
		if (type == 0) {
			// 文本
			ll_video_img.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setVisibility(View.INVISIBLE);
			iv_video_img_del.setVisibility(View.INVISIBLE);
			iv_video_logo.setVisibility(View.INVISIBLE);
			iv_video_img.setImageResource(R.drawable.btn_addpic_yes);
			base64Video = "";
			video_path = "";
		} else if (type == 1) {
			// 视频
			ll_video_img.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setVisibility(View.INVISIBLE);
			iv_video_img_del.setVisibility(View.VISIBLE);
			iv_video_logo.setVisibility(View.VISIBLE);
			// The cover is shown with the add-picture drawable as placeholder, and it is also
			// encoded to base64 once a non-null bitmap is returned.
			AfApplication.imageLoader.loadImage(video_path_img, iv_video_img,
					R.drawable.btn_addpic_yes,
					new LoadingBitmapListener() {
						
						@Override
						public void loadingBitmapSuccess(Bitmap bitmap) {
							if (bitmap != null) {
								base64Cover = bitmapToBase64(bitmap);
							}
						}
						
						@Override
						public void loadingBitmapFailed() {
							
						}
					});
			// The whole video file is read into memory and base64-encoded with flag 0, which is
			// Base64.DEFAULT; any failure is only printed and leaves base64Video unchanged.
			try {
				File file = new File(video_path);
				FileInputStream inputFile = new FileInputStream(file);
				byte[] buffer = new byte[(int) file.length()];
				inputFile.read(buffer);
				inputFile.close();
				base64Video = Base64.encodeToString(buffer, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			// 图片
			ll_video_img.setVisibility(View.INVISIBLE);
			mPhotoPickerGridView.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {

				private static final long serialVersionUID = 1L;

				@Override
				public void loadImage(String path, ImageView iv) {
					AfApplication.imageLoader.loadImage(path, iv);
				}

				@Override
				public int getRequestCode() {
					// This request code makes the grid's own picker results arrive in case 3 of
					// onActivityResult.
					return 3;
				}

				@Override
				public int getLayoutId() {
					return 0;
				}

				@Override
				public void onClickAddPic() {
					
				}

				@Override
				public void deletePic() {
					// Removing the last photo switches back to text mode.
					if (mPhotoPickerGridView.getPhotoSize() == 0) {
						type = 0;
						initData();
					}
				}

				@Override
				public boolean isUploadSelf() {
					return false;
				}
			});
			mPhotoPickerGridView.addPhotos(photos);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:
				// 拍照后返回
				type = data.getIntExtra("type", 0);
				if (type == 1) {
					video_path = data.getStringExtra("video_path");
					video_path_img = data.getStringExtra("video_path_img");
					video_duration = data.getLongExtra("video_duration", 0);
				} else if (type == 2) {
					String image_path = data.getStringExtra("image_path");
					// photos is null when the screen started in text or video mode; otherwise the
					// old list is replaced. For example, a new shot gives photos = [image_path] in
					// photo mode.
					if (photos == null) {
						photos = new ArrayList<String>();
					} else {
						photos.clear();
					}
					photos.add(image_path);
				}
				initData();
				break;
			case 2:
				// 相册选择图片后返回
				photos = data.getStringArrayListExtra("select_result");
				type = 2;
				initData();
				break;
			case 3:
				// View选择图片后返回
				mPhotoPickerGridView.addPhotos(data.getStringArrayListExtra("select_result"));
				break;
			}
		}
	}
	
	/**
	 * Compresses the bitmap as JPEG at quality 100 and returns it as DEFAULT-flag base64; the
	 * result is null for a null bitmap or on an IOException.
	 */
	private String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing a ByteArrayOutputStream has no effect, so closing it again here after the
			// try block is harmless.
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	// 发布视频
	private void addFriendCircleVideo(String content) {
		File file = new File(video_path);
		// If the file has vanished since validation, no request is sent.
		if (file.exists()) {
			// The user id goes under key id and the typed text under title, while the video itself
			// goes in the multipart part named file.
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("title", content);
			ZmVolley.request(new ZmUploadRequest("http://api.example/haowaijiao/app/hwjMemberNews/addMemberNwesMp4", new VolleyErrorListener(
							this, "发朋友圈", getString(R.string.add_friend_circle_failed)),
							new VolleySuccessListener(this, "发朋友圈", 3) {

								@Override
								public void onSuccessResponse(String response) {
									// Other listeners on the bus receive a FriendCircleState(0,
									// "0") event before this screen closes with RESULT_OK.
									BusProvider.getInstance().post(
											new FriendCircleState(
													0,
													"0"));
									setResult(RESULT_OK);
									finish();
								}
							}, "file", file, params), REQUEST_TAG);
		}
	}
	
	// 发布文本或图片
	private void addFriendCircle(String title, String image) {
		Map<String, String> params = API.getParams("id", API.getUserId());
		params.put("title", title);
		// image holds the comma-joined base64 photos from the grid.
		params.put("image", image);
		// The request is tagged with REQUEST_TAG like the video upload, and on error it shows the
		// same failure message.
		ZmVolley.request(new ZmStringRequest("http://api.example/haowaijiao/app/hwjMemberNews/addMemberNwes", params,
				new VolleySuccessListener(this, "发朋友圈", 3) {

					@Override
					public void onSuccessResponse(String response) {
						BusProvider.getInstance().post(
								new FriendCircleState(0,
										"0"));
						setResult(RESULT_OK);
						finish();
					}
				}, new VolleyErrorListener(this, "发朋友圈",
						getString(R.string.add_friend_circle_failed))), REQUEST_TAG);
	}
}
