/*
 * Shows one chat group's details, loaded by the id from the launching intent, and lets the user
 * join, leave, edit or manage the group. initData posts to the group-info endpoint and builds a
 * GroupDetails from the first data entry. setData stores it in dataBean, fills the views, and
 * shows controls based on the caller's type field and login state. Clicks either start a child
 * activity, whose result onActivityResult passes to an update method, open the crop flow for the
 * avatar, or call the server directly. Each server change posts a numbered GroupState on the Otto
 * bus once it succeeds, and leaving, transferring or dissolving also sets RESULT_OK and finishes.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.GroupMemberListAdapter;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseImageActivity;
import cn.melvirio.ggft.bean.GroupDetails;
import cn.melvirio.ggft.bean.GroupMemberList;
import cn.melvirio.ggft.dialog.QrcodeDialog;
import cn.melvirio.ggft.model.GroupState;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/*
 * 群组详情
 */
public class GroupDetailsActivity extends AbsBaseImageActivity implements View.OnClickListener, OnCallbackListener {

	/**
	 * Group id taken from the "id" extra; it is sent with every request below, under the keys
	 * "groupId" or "hwj_chat_member_group_id" depending on the endpoint.
	 */
	private String groupId;
	/**
	 * Last group state built by initData and set in setData; the click handlers and success
	 * callbacks read and patch it, so it stays null until the first response arrives.
	 */
	private GroupDetails dataBean;
	/**
	 * Created lazily on the first non-empty member list and reused afterwards, so later refreshes
	 * only swap its list through setList.
	 */
	private GroupMemberListAdapter adapter;

	private GridView gv_user;
	private ImageView iv_jia, iv_jian, iv_back;
	private TextView tv_group_name;
	private ImageView iv_group_qrcode, iv_group_avatar;
	private TextView tv_group_intro, tv_group_notice, tv_group_notice_update;

	private CheckBox cb_group_disturb, cb_group_audit;
	private TextView tv_group_admin, tv_group_owner;
	private TextView tv_group_exit;
	private View ll_member, ll_owner;

	@Override
	public void initIntent(Intent intent) {
		// An empty or missing id finishes the activity, since every request needs a group id.
		groupId = intent.getStringExtra("id");
		if (TextUtils.isEmpty(groupId)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(getString(R.string.group_details_title)).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_group_details);
	}

	@Override
	public void initView() {
		gv_user = (GridView) findViewById(R.id.gv_user);
		iv_jia = (ImageView) findViewById(R.id.iv_jia);
		iv_jian = (ImageView) findViewById(R.id.iv_jian);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		iv_group_qrcode = (ImageView) findViewById(R.id.iv_group_qrcode);
		iv_group_avatar = (ImageView) findViewById(R.id.iv_group_avatar);
		tv_group_intro = (TextView) findViewById(R.id.tv_group_intro);

		tv_group_notice_update = (TextView) findViewById(R.id.tv_group_notice_update);
		tv_group_notice = (TextView) findViewById(R.id.tv_group_notice);

		cb_group_disturb = (CheckBox) findViewById(R.id.cb_group_disturb);
		cb_group_audit = (CheckBox) findViewById(R.id.cb_group_audit);

		tv_group_admin = (TextView) findViewById(R.id.tv_group_admin);
		tv_group_owner = (TextView) findViewById(R.id.tv_group_owner);

		tv_group_exit = (TextView) findViewById(R.id.tv_group_exit);

		ll_member = findViewById(R.id.ll_member);
		ll_owner = findViewById(R.id.ll_owner);
	}

	@Override
	public void initData() {
		// The current user's id is sent as loginId so the response can report this user's role and
		// message setting in the group.
		Map<String, String> params = API.getParams("groupId", groupId);
		params.put("loginId", API.getUserId());
		String url = "http://app.example/haowaijiao/app/appTencentChat/get_group_info";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "群组详情") {
			@Override
			public void onSuccessResponse(String response) {
				// The response is expected to look like
				// {"data":[{"chatMemberGroup":{...},"type":...,"is_msg":...,"list":[...]}]}; only
				// element 0 is read, and a missing key here throws inside the success callback.
				JSONObject obj = JSON.parseObject(response).getJSONArray("data").getJSONObject(0);
				// The group's own fields are mapped to GroupDetails by fastjson, while type,
				// is_msg and the member list sit beside chatMemberGroup in the response and are
				// copied onto the bean by hand.
				GroupDetails data = JSON.parseObject(obj.getJSONObject("chatMemberGroup").toString(),
						GroupDetails.class);
				data.type = obj.getString("type");
				data.is_msg = obj.getString("is_msg");
				data.MemberList = JSON.parseArray(obj.getJSONArray("list").toString(), GroupMemberList.class);
				setData(data);
			}
		}, new VolleyErrorListener(this, "群组详情")), REQUEST_TAG);
	}

	private void setData(GroupDetails data) {
		dataBean = data;

		// Both panels are hidden at the start of every pass, so a refresh after a role change does
		// not leave an old panel showing; the branches below turn them back on.
		ll_member.setVisibility(View.GONE);//群成员
		ll_owner.setVisibility(View.GONE);//群成员管理

		if (dataBean != null) {
			// 同步腾讯云用户头像和群头像
			AbsApplication.userProvider.setUser(dataBean.tencentId, dataBean.id, "http://app.example" + dataBean.groupHeadImage,
					dataBean.groupName, 1);

			// An empty or null member list leaves the grid as it was, so the adapter is never
			// built with an empty list.
			if (dataBean.MemberList != null && dataBean.MemberList.size() > 0) {
				if (adapter == null) {
					adapter = new GroupMemberListAdapter(mActivity, dataBean.MemberList);
					adapter.setOnCallbackListener(this);
					gv_user.setAdapter(adapter);
				} else {
					adapter.setList(dataBean.MemberList);
				}
				gv_user.setVisibility(View.VISIBLE);
			}

			// Type "1" or "Admin" shows the remove-member control, which puts the adapter into
			// edit mode in onClick.
			if (TextUtils.equals(dataBean.type, "1") || TextUtils.equals(dataBean.type, "Admin")) {
				iv_jian.setVisibility(View.VISIBLE);// 减人
			}

			tv_group_name.setText(dataBean.groupName);
			AbsApplication.imageLoader.loadImage("http://app.example" + dataBean.groupHeadImage, iv_group_avatar,
					R.drawable.default_avatar);
			tv_group_intro.setText(dataBean.groupIntro);
			tv_group_notice.setText(dataBean.groupNotice);

			if (API.isLogin()) {
				tv_group_exit.setVisibility(View.VISIBLE);
				// An empty type makes the bottom button the join action; any other type makes it
				// the exit action and unlocks the member panel.
				if (TextUtils.isEmpty(dataBean.type)) {
					tv_group_exit.setText(R.string.group_details_add);// 加入群组
				} else {
					tv_group_exit.setText(R.string.group_details_exit);// 退出群组

					iv_jia.setVisibility(View.VISIBLE);// 加人

					ll_member.setVisibility(View.VISIBLE);
					// The box is checked when is_msg equals "Discard", which is the same value
					// updateMsgDisturb sends when the box is checked.
					cb_group_disturb.setChecked(TextUtils.equals(dataBean.is_msg, "Discard"));
					// The box is filled before this pass attaches its listener, so on first load
					// filling it does not send a request.
					cb_group_disturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							updateMsgDisturb(isChecked);
						}
					});
					// The box is checked when groupAudit equals "NeedPermission", matching the
					// value applyJoinOption sends when the box is checked.
					cb_group_audit.setChecked(TextUtils.equals(dataBean.groupAudit, "NeedPermission"));
					// Only type "1" gets the owner panel and a listener on the audit box; for
					// other members the box shows state but sends nothing.
					if (TextUtils.equals(dataBean.type, "1")) {
						ll_owner.setVisibility(View.VISIBLE);
						cb_group_audit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								applyJoinOption(isChecked);
							}
						});
					}
				}
			} else {
				tv_group_exit.setVisibility(View.GONE);
			}

			// Click listeners are attached only after data exists, so no click reaches onClick
			// before dataBean has been set at least once.
			iv_jia.setOnClickListener(this);
			iv_jian.setOnClickListener(this);
			iv_back.setOnClickListener(this);
			tv_group_name.setOnClickListener(this);
			iv_group_qrcode.setOnClickListener(this);
			iv_group_avatar.setOnClickListener(this);
			tv_group_intro.setOnClickListener(this);
			tv_group_notice_update.setOnClickListener(this);
			tv_group_admin.setOnClickListener(this);
			tv_group_owner.setOnClickListener(this);
			tv_group_exit.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A user who is not logged in is sent to login instead, and toLoginSuccess reloads the
		// page afterwards so the role-based controls are rebuilt.
		if (isLogin()) {
			if (dataBean != null) {
				switch (v.getId()) {
				case R.id.iv_jia:// 加人
					// Request codes 1 to 6 set here are matched in onActivityResult to pick the
					// server update that follows.
					startActivityForResult(new Intent(mActivity, FriendListActivity.class), 1);
					break;
				case R.id.iv_jian:// 减人
					if (adapter != null) {
						// Edit mode lets the adapter show delete buttons, which call back into
						// onCallback; iv_jian and iv_back swap visibility so only one of them
						// shows at a time.
						adapter.setEdited(true);
					}
					iv_jian.setVisibility(View.INVISIBLE);
					iv_back.setVisibility(View.VISIBLE);
					break;
				case R.id.iv_back:// 完成
					if (adapter != null) {
						adapter.setEdited(false);
					}
					iv_jian.setVisibility(View.VISIBLE);
					iv_back.setVisibility(View.INVISIBLE);
					break;
				case R.id.tv_group_name:// 修改群名称
					// Editing name, avatar, intro, notice, admins and owner is limited to type
					// "1"; any other type only gets a toast.
					if (TextUtils.equals(dataBean.type, "1")) {
						startActivityForResult(
								new Intent(mActivity, UpdateGroupNameActivity.class).putExtra("group_name", dataBean
										.groupName),
								2);
					} else {
						AtyUtils.showShort(mActivity, R.string.update_group_toast, false);
					}
					break;
				case R.id.iv_group_qrcode:// 群二维码
					new QrcodeDialog(mActivity).showGroupQrcodeDialog(dataBean.groupHeadImage, dataBean.groupName,
							dataBean.groupIntro, dataBean.groupQrIamge);
					break;
				case R.id.iv_group_avatar:// 修改群头像
					if (TextUtils.equals(dataBean.type, "1")) {
						// dialogUpload comes from the image base class; the image it picks comes
						// back through getImageBitmap(Uri, String, Bitmap), which starts cropping.
						dialogUpload.showDialog();
					} else {
						AtyUtils.showShort(mActivity, R.string.update_group_toast, false);
					}
					break;
				case R.id.tv_group_intro:// 修改群介绍
					if (TextUtils.equals(dataBean.type, "1")) {
						startActivityForResult(
								new Intent(mActivity, UpdateGroupIntroActivity.class).putExtra("group_intro",
										dataBean.groupIntro), 3);
					} else {
						AtyUtils.showShort(mActivity, R.string.update_group_toast, false);
					}
					break;
				case R.id.tv_group_notice_update:// 修改群公告
					if (TextUtils.equals(dataBean.type, "1")) {
						startActivityForResult(
								new Intent(mActivity, UpdateGroupNoticeActivity.class).putExtra("group_notice",
										dataBean.groupNotice), 4);
					} else {
						AtyUtils.showShort(mActivity, R.string.update_group_toast, false);
					}
					break;
				case R.id.tv_group_admin:// 添加管理员
					if (TextUtils.equals(dataBean.type, "1")) {
						startActivityForResult(
								new Intent(mActivity, GroupMemberListActivity.class).putExtra("type", 1).putExtra(
										"group_id", groupId).putExtra("list", JSON.toJSONString(dataBean.MemberList)),
								5);
					} else {
						AtyUtils.showShort(mActivity, R.string.update_group_toast, false);
					}
					break;
				case R.id.tv_group_owner:// 转让群主
					if (TextUtils.equals(dataBean.type, "1")) {
						startActivityForResult(
								new Intent(mActivity, GroupMemberListActivity.class).putExtra("type", 2).putExtra(
										"group_id", groupId).putExtra("list", JSON.toJSONString(dataBean.MemberList)),
								6);
					} else {
						AtyUtils.showShort(mActivity, R.string.update_group_toast, false);
					}
					break;
				case R.id.tv_group_exit:// 退出群组|销毁群组|加入群组
					// With an empty type the button joins straight away; otherwise a confirm
					// dialog comes first, and on confirm type "1" dissolves the group while every
					// other type only leaves it.
					if (TextUtils.isEmpty(dataBean.type)) {
						goInToGroup();
					} else {
						new DefaultHintDialog(mActivity).showHintDialog2(getString(R.string.group_details_exit),
								new ConfirmHintDialogListener() {

									@Override
									public void clickConfirmButton() {
										if (TextUtils.equals(dataBean.type, "1")) {
											destoryGroup();
										} else {
											exitGroup();
										}
									}
								});
					}
					break;
				}
			}
		} else {
			toLoginActivity();
		}
	}

	@Override
	public void toLoginSuccess(Intent data) {
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 203 is the request code CropImage uses when started from an activity; it is checked
		// before resultCode, so the result's own null checks decide whether the crop is used.
		if (requestCode == 203) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (result != null && result.getUri() != null) {
				// uriToBitmap turns the cropped file into a bitmap, which then goes through the
				// one-argument getImageBitmap to be shown and uploaded.
				getImageBitmap(uriToBitmap(result.getUri()));
			}
		} else if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:// 加人
				// Child screens return the chosen member id or edited text under the same extra
				// names they were started with.
				addMemberToGroup(data.getStringExtra("memberId"));
				break;
			case 2:// 更新群组名称
				updateGroupName(data.getStringExtra("group_name"));
				break;
			case 3:// 更新群组介绍
				updateGroupIntro(data.getStringExtra("group_intro"));
				break;
			case 4:// 更新群组公告
				updateGroupNotice(data.getStringExtra("group_notice"));
				break;
			case 6:// 转让群主
				makeOverGroup(data.getStringExtra("memberId"));
				break;
			}
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// The picked image is not used directly; it is first cropped to a 1:1 square, and the crop
		// result comes back to onActivityResult under code 203.
		CropImage
			.activity(imageUri)
				.setAspectRatio(1, 1)
				.start(this);
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		if (imageBitmap != null) {
			// The new avatar is shown at once, before the upload finishes, and updateGroupAvatar
			// then reloads the page from the server on success.
			iv_group_avatar.setImageBitmap(imageBitmap);
			updateGroupAvatar(bitmapToBase64(imageBitmap));
		}
	}

	/**
	 * 添加用户到群聊
	 */
	private void addMemberToGroup(String memberId) {
		Map<String, String> params = API.getParams();
		params.put("hwj_chat_member_group_id", groupId);
		params.put("memberId", memberId);
		String url = "http://app.example/haowaijiao/app/appTencentChat/addMemberToGroup";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "添加用户到群聊", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// After a successful add, GroupState 2 is posted and the page is fetched again, so
				// the member grid comes from the server rather than being patched locally.
				BusProvider.getInstance().post(new GroupState(2, groupId));
				initData();// 刷新当前页面
			}
		}, new VolleyErrorListener(this, "添加用户到群聊", getString(R.string.friend_list_title_toast))));
	}

	/**
	 * 适配器删除群成员回调（点击删除按钮）
	 */
	@Override
	public void onCallback(final int position, Object... obj) {
		// obj[0] must be the GroupMemberList tapped in the adapter; its id is the member removed
		// on the server.
		final GroupMemberList member = (GroupMemberList) obj[0];
		Map<String, String> params = API.getParams("memberId", member.id);
		params.put("hwj_chat_member_group_id", groupId);
		String url = "http://app.example/haowaijiao/app/appTencentChat/delMemberToGroup";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "删除群聊用户", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// On success the member is removed from the local list and the adapter is
				// refreshed without a reload; remove relies on the adapter passing back the same
				// object that sits in the list.
				dataBean.MemberList.remove(member);
				adapter.setList(dataBean.MemberList);
				BusProvider.getInstance().post(new GroupState(3, groupId));
			}
		}, new VolleyErrorListener(this, "删除群聊用户", getString(R.string.friend_list_title_toast2))));
	}

	/**
	 * 修改群名称
	 */
	private void updateGroupName(final String group_name) {
		Map<String, String> params = API.getParams("groupId", groupId);
		params.put("group_name", group_name);
		String url = "http://app.example/haowaijiao/app/appTencentChat/mod_group_name";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "修改群名", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// The new name is written to dataBean and the view only after the server accepts
				// it, and the chat user provider is updated again so its cached group name
				// matches.
				dataBean.groupName = group_name;
				tv_group_name.setText(dataBean.groupName);
				// 同步腾讯云用户头像和群头像
				AbsApplication.userProvider.setUser(dataBean.tencentId, dataBean.id, "http://app.example"
						+ dataBean.groupHeadImage, dataBean.groupName, 1);
				BusProvider.getInstance().post(new GroupState(4, groupId));
			}
		}, new VolleyErrorListener(this, "修改群名", getString(R.string.group_details_name_toast))));
	}

	/**
	 * 修改群头像
	 */
	private void updateGroupAvatar(String group_head_image) {
		Map<String, String> params = API.getParams("groupId", groupId);
		// The value sent is the Base64 text built by bitmapToBase64, not a path; the server's new
		// path arrives through the initData reload.
		params.put("group_head_image", group_head_image);
		String url = "http://app.example/haowaijiao/app/appTencentChat/mod_group_head_image";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "修改群头像", 3) {
			@Override
			public void onSuccessResponse(String response) {
				initData();
				BusProvider.getInstance().post(new GroupState(5, groupId));
			}
		}, new VolleyErrorListener(this, "修改群头像", getString(R.string.group_details_avatar_toast))));
	}

	/**
	 * 修改群介绍
	 */
	private void updateGroupIntro(final String group_intro) {
		Map<String, String> params = API.getParams("groupId", groupId);
		params.put("group_intro", group_intro);
		String url = "http://app.example/haowaijiao/app/appTencentChat/mod_group_intro";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "修改群介绍", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// Intro and notice are patched locally from the value sent, with no reload.
				dataBean.groupIntro = group_intro;
				tv_group_intro.setText(dataBean.groupIntro);
				BusProvider.getInstance().post(new GroupState(6, groupId));
			}
		}, new VolleyErrorListener(this, "修改群介绍", getString(R.string.group_details_intro_toast))));
	}

	/**
	 * 修改群公告
	 */
	private void updateGroupNotice(final String group_notice) {
		Map<String, String> params = API.getParams("groupId", groupId);
		params.put("group_notice", group_notice);
		String url = "http://app.example/haowaijiao/app/appTencentChat/mod_group_notice";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "修改群公告", 3) {
			@Override
			public void onSuccessResponse(String response) {
				dataBean.groupNotice = group_notice;
				tv_group_notice.setText(dataBean.groupNotice);
				BusProvider.getInstance().post(new GroupState(7, groupId));
			}
		}, new VolleyErrorListener(this, "修改群公告", getString(R.string.group_details_notice_toast))));
	}

	/**
	 * 修改自己群成员信息，暂用于消息免打扰
	 */
	private void updateMsgDisturb(boolean isDisturb) {
		// Changes only the current user's own membership, so memberId is the logged-in user rather
		// than anyone picked from the list.
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("hwj_chat_member_group_id", groupId);
		// 在群中的昵称
		params.put("NameCard", "");
		// 群消息提示方式：Discard：屏蔽；AcceptAndNotify：接收并提醒
		params.put("msg_disturb", isDisturb ? "Discard" : "AcceptAndNotify");
		// 该成员的身份，留空
		params.put("group_role", "");
		String url = "http://app.example/haowaijiao/app/appTencentChat/setMemberToGroup";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "消息免打扰", 3) {
			@Override
			public void onSuccessResponse(String response) {
				BusProvider.getInstance().post(new GroupState(8, groupId));
			}
		}, new VolleyErrorListener(this, "消息免打扰")), REQUEST_TAG);
	}

	/**
	 * 设置进群审核方式
	 */
	private void applyJoinOption(boolean isApply) {
		Map<String, String> params = API.getParams("groupId", groupId);
		// Checked maps to "NeedPermission" and unchecked to "FreeAccess", matching the groupAudit
		// check in setData.
		params.put("ApplyJoinOption", isApply ? "NeedPermission" : "FreeAccess");
		String url = "http://app.example/haowaijiao/app/appTencentChat/mod_ApplyJoinOption";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "进群审核", 3) {
			@Override
			public void onSuccessResponse(String response) {
				BusProvider.getInstance().post(new GroupState(9, groupId));
			}
		}, new VolleyErrorListener(this, "进群审核")), REQUEST_TAG);
	}

	@Subscribe
	public void updateGroupState(GroupState state) {
		// Of the GroupState codes, only 10 reloads the page here; this screen itself never posts
		// 10, and every other code is ignored.
		switch (state.state) {
		case 10:
			initData();
			break;
		}
	}

	/**
	 * 转让群主
	 */
	private void makeOverGroup(String memberId) {
		Map<String, String> params = API.getParams("memberId", memberId);
		params.put("groupId", groupId);
		String url = "http://app.example/haowaijiao/app/appTencentChat/make_over_group";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "转让群主", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// Once ownership moves away, the screen posts 11, returns RESULT_OK and closes
				// instead of reloading, since the caller is no longer type "1".
				BusProvider.getInstance().post(new GroupState(11, groupId));
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}, new VolleyErrorListener(this, "转让群主", getString(R.string.group_details_over_toast))), REQUEST_TAG);
	}

	/**
	 * 退出群组
	 */
	private void exitGroup() {
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("hwj_chat_member_group_id", groupId);
		// Leaving uses the same delete endpoint as removing a member in onCallback, with the
		// current user's id as the member.
		String url = "http://app.example/haowaijiao/app/appTencentChat/delMemberToGroup";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "退出群组", 3) {
			@Override
			public void onSuccessResponse(String response) {
				BusProvider.getInstance().post(new GroupState(12, groupId));
				setResult(RESULT_OK, new Intent());
				finish();// 退出群组
			}
		}, new VolleyErrorListener(this, "退出群组", getString(R.string.group_details_exit_toast))));
	}

	/**
	 * 销毁群组
	 */
	private void destoryGroup() {
		Map<String, String> params = API.getParams("groupId", groupId);
		String url = "http://app.example/haowaijiao/app/appTencentChat/dissolveMyGroup";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "销毁群组", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// A dissolved group has nothing to show, so after posting 13 the screen returns
				// RESULT_OK and closes.
				BusProvider.getInstance().post(new GroupState(13, groupId));
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}, new VolleyErrorListener(this, "销毁群组", getString(R.string.group_details_exit_toast))), REQUEST_TAG);
	}

	/**
	 * 加入群组
	 */
	private void goInToGroup() {
		Map<String, String> params = API.getParams();
		params.put("hwj_chat_member_group_id", groupId);
		params.put("memberId", API.getUserId());
		// Joining uses the same add endpoint as addMemberToGroup, with the current user's id; the
		// reload that follows fetches this user's type again, which controls the exit button and
		// panels.
		String url = "http://app.example/haowaijiao/app/appTencentChat/addMemberToGroup";
		ZmVolley.request(new ZmStringRequest(url, params, new VolleySuccessListener(this, "加入群组", 3) {
			@Override
			public void onSuccessResponse(String response) {
				initData();// 刷新当前页面
				BusProvider.getInstance().post(new GroupState(14, groupId));
			}
		}, new VolleyErrorListener(this, "加入群组", getString(R.string.group_details_join_toast))), REQUEST_TAG);
	}
}
