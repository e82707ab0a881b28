/*
 * Runs a teacher's live classroom. initIntent reads the room id and joins the classroom as teacher
 * with camera and mic on; after a successful join, the server is told that the live has started.
 * initData fetches room data, and setData places three fragments for video, chat and hosts.
 * Checkboxes control the whiteboard, camera, mic and speaker, and classroom callbacks send chat
 * text and membership changes to the fragments. Quitting is one chain: quit the classroom, clear
 * the whiteboard, delete the ranking list on the server, destroy the classroom, then finish. Each
 * step moves on whether it succeeds or fails.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.LiveRoomChatMsg;
import cn.melvirio.ggft.bean.LiveRoomData;
import cn.melvirio.ggft.dialog.ShareDialog;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.ui.first.fragment.LiveRoomChatFragment;
import cn.melvirio.ggft.tch.ui.first.fragment.LiveRoomFragment;
import cn.melvirio.ggft.tch.ui.first.fragment.LiveRoomHostVerticalFragment;
import cn.melvirio.ggft.widget.LiveRoomInputView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICClassroomOption;
import com.tencent.ticsdk.TICManager;
import com.tencent.ticsdk.listener.IClassEventListener;
import com.tencent.ticsdk.listener.IClassroomIMListener;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LiveRoomActivity extends AbsBaseActivity
		implements IClassroomIMListener, IClassEventListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Read from the "roomid" extra, which defaults to 1. It is used in every server request and
	 * classroom call.
	 */
	protected int roomid;
	/**
	 * Index into roles; 2 selects "ed640" for controlRole.
	 */
	protected int role = 2;
	protected String[] roles = { "ed320", "ed480", "ed640", "ed960", "ed1280" };
	/**
	 * Display labels index-aligned with roles.
	 */
	protected String[] rolesName = { "流畅", "清晰", "标准", "高清", "标清" };

	/**
	 * Stays null until the live_room response arrives.
	 */
	protected LiveRoomData dataBean;
	/** Set once the quit chain has started. */
	private boolean isQuit;
	/**
	 * The three fragments are created in setData, so each one stays null until room data arrives;
	 * callbacks check for null before using them.
	 */
	protected LiveRoomChatFragment chatFragment;
	protected LiveRoomFragment liveFragment;
	private LiveRoomHostVerticalFragment hostFragment;
	protected LiveRoomInputView inputView;
	private CheckBox cb_whiteboard, cb_camera, cb_mic, cb_speaker;
	private View ll_tools_whiteboard;

	@Override
	public void initIntent(Intent intent) {
		roomid = intent.getIntExtra("roomid", 1);
		// Joining starts as soon as the room id is known and does not wait for the room data
		// request.
		joinClassroom();
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle(getString(R.string.live_room_title)).setTitleBold()
				.setBackImage(R.drawable.back_black).setBackListener(new BaseTitlebar.OnClickBackListener() {
					@Override
					public void onClickBack(View view) {
						new DefaultHintDialog(mActivity).showHintDialog2(getString(R.string.confirm_quit_classroom),
								new ConfirmHintDialogListener() {
									@Override
									public void clickConfirmButton() {
										quitClassroom();
									}
								});
					}
				}).setMenuImage(R.drawable.ic_share).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						new ShareDialog(mActivity).showDialog();
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_live_room);
	}

	@Override
	public void initView() {
		inputView = (LiveRoomInputView) findViewById(R.id.inputView);
		inputView.setOnLiveRoomInputHelper(new LiveRoomInputView.OnLiveRoomInputHelper() {
			@Override
			public void sendText(String text) {
				// Text typed before chatFragment exists is dropped.
				if (chatFragment != null) {
					chatFragment.sendText(text);
				}
			}
		});
		cb_whiteboard = (CheckBox) findViewById(R.id.cb_whiteboard);
		cb_camera = (CheckBox) findViewById(R.id.cb_camera);
		cb_mic = (CheckBox) findViewById(R.id.cb_mic);
		cb_speaker = (CheckBox) findViewById(R.id.cb_speaker);
		cb_whiteboard.setOnCheckedChangeListener(this);
		cb_camera.setOnCheckedChangeListener(this);
		cb_mic.setOnCheckedChangeListener(this);
		cb_speaker.setOnCheckedChangeListener(this);
		ll_tools_whiteboard = findViewById(R.id.ll_tools_whiteboard);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_whiteboard:
			// The tools row follows the checkbox even while liveFragment is still null.
			if (liveFragment != null) {
				liveFragment.showHideWhiteboard(isChecked);
				liveFragment.sendWhiteboardMsg();
			}
			ll_tools_whiteboard.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			break;
		case R.id.cb_camera:
			// isChecked is ignored, so every toggle switches the camera, and success or failure is
			// not reported.
			TICManager.getInstance().switchCamera(new ILiveCallBack() {

				@Override
				public void onSuccess(Object data) {
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
				}
			});
			break;
		case R.id.cb_mic:
			// The value is inverted: a checked box calls enableMic(false), so checked means muted.
			TICManager.getInstance().enableMic(isChecked ? false : true, new ILiveCallBack() {

				@Override
				public void onSuccess(Object data) {
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
				}
			});
			break;
		case R.id.cb_speaker:
			// Speaker state follows the checkbox directly.
			TICManager.getInstance().enableSpeaker(isChecked, new ILiveCallBack() {

				@Override
				public void onSuccess(Object data) {
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
				}
			});
			break;
		}
	}

	@Override
	public void initData() {
		Map<String, String> map = API.getParams();
		// The request identifies both the logged-in user and the live by its room id.
		map.put("loginId", API.getUserId());
		map.put("liveId", roomid + "");
		ZmStringRequest request = new ZmStringRequest("http://server.example/haowaijiao/app/appTencentChat/live_room", map,
				new VolleyDatasListener<LiveRoomData>(this, "直播房间", LiveRoomData.class) {
					@Override
					public void onDatasResponse(List<LiveRoomData> datas) {
						// Only the first result is used; an empty list leaves every fragment null.
						if (datas != null && datas.size() > 0) {
							setData(datas.get(0));
						}
					}
				}, new VolleyErrorListener(this, "直播房间"));
		ZmVolley.request(request);
	}

	/**
	 * A null bean clears dataBean and places no fragments.
	 */
	protected void setData(LiveRoomData bean) {
		dataBean = bean;
		if (dataBean != null) {
			liveFragment = new LiveRoomFragment();
			mFragmentManager.beginTransaction().replace(R.id.rl_video, liveFragment).commit();
			chatFragment = new LiveRoomChatFragment();
			liveFragment.setPauseImage(R.drawable.pause_publish_1);
			mFragmentManager.beginTransaction().replace(R.id.rl_chat, chatFragment).commit();
			// The host list gets the room id and room data so it can load members later through
			// getUserList.
			hostFragment = new LiveRoomHostVerticalFragment(roomid, dataBean);
			mFragmentManager.beginTransaction().replace(R.id.rl_host, hostFragment).commit();
		}
	}

	protected void joinClassroom() {
		// The cast lets the chain go on to setClassroomIMListener and setClassEventListener, which
		// register this activity for messages and classroom events.
		TICClassroomOption option = ((TICClassroomOption) new TICClassroomOption().setRoomId(roomid)
				.controlRole(roles[role])
				.autoSpeaker(false)
				// 角色
				.setRole(TICClassroomOption.Role.TEACHER)
				// 自动打开摄像头
				.autoCamera(true)
				// 自动开启mic，或者手动开启
				.autoMic(true))
				// 自定义IM消息回调
				.setClassroomIMListener(this)
				// 课堂事件监听
				.setClassEventListener(this);
		// 加入课堂
		TICManager.getInstance().joinClassroom(option, new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
				// 修改开播状态: the live is marked on only once the classroom is joined.
				Map<String, String> map = API.getParams();
				map.put("liveId", roomid + "");
				ZmStringRequest request = new ZmStringRequest("http://server.example/haowaijiao/app/appTencentChat/mod_live", map,
						new VolleySuccessListener(LiveRoomActivity.this, "开播状态修改") {
							@Override
							public void onSuccessResponse(String result) {
							}
						}, new VolleyErrorListener(LiveRoomActivity.this, "开播状态修改"));
				ZmVolley.request(request);
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				// A failed join only shows the error; the activity stays open.
				AtyUtils.showShort(mActivity, errMsg, true);
			}
		});
	}

	public void quitClassroom() {
		// Set before the asynchronous quit so onDestroy does not start the chain a second time.
		isQuit = true;
		TICManager.getInstance().quitClassroom(new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
				closeClassroom();
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				// Cleanup continues even when the quit fails.
				closeClassroom();
			}
		});
	}

	/**
	 * Hides the whiteboard, sends its state and clears it before the server request, but only if
	 * liveFragment exists.
	 */
	private void closeClassroom() {
		if (liveFragment != null) {
			liveFragment.showHideWhiteboard(false);
			liveFragment.sendWhiteboardMsg();
			liveFragment.clearWhiteboard();
		}
		Map<String, String> map = API.getParams("roomid", roomid + "");
		ZmStringRequest request = new ZmStringRequest("http://server.example/haowaijiao/app/appTencentChat/del_ranking_list", map,
				new VolleySuccessListener(this, "删除排行榜", 3) {
					@Override
					public void onSuccessResponse(String result) {
					}

					@Override
					public void onResponse(String response) {
						// Overriding onResponse and onErrorResponse makes destroyClassroom run
						// after any response or error, so the chain always reaches the destroy
						// step.
						super.onResponse(response);
						destroyClassroom();
					}
				}, new VolleyErrorListener(this, "删除排行榜") {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						destroyClassroom();
					}
				});
		ZmVolley.request(request);
	}

	private void destroyClassroom() {
		// finish runs on both outcomes, so the screen always closes once this step is reached.
		TICManager.getInstance().destroyClassroom(roomid, new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
				finish();
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				finish();
			}
		});
	}

	/**
	 * 监听返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Consuming the back key stops the default close, so only the dialog's confirm button
		// starts the quit chain.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && ev.getAction() == KeyEvent.ACTION_DOWN) {
			new DefaultHintDialog(mActivity).showHintDialog2(getString(R.string.confirm_quit_classroom),
					new ConfirmHintDialogListener() {
						@Override
						public void clickConfirmButton() {
							quitClassroom();
						}
					});
			return true;
		}
		return super.onKeyDown(keyCode, ev);
	}

	@Override
	public void onRecvTextMsg(int id, String userId, String text) {
		LiveRoomChatMsg msgBean = null;
		// Text that does not parse as a LiveRoomChatMsg is wrapped instead, using the sender id as
		// the name and the raw text as the body.
		try {
			msgBean = JSON.parseObject(text, LiveRoomChatMsg.class);
		} catch (Exception e) {
			msgBean = new LiveRoomChatMsg();
			msgBean.name = userId;
			msgBean.text = text;
		}
		if (chatFragment != null) {
			chatFragment.onRecvMessage(msgBean);
		}
	}

	@Override
	public void onRecvCustomMsg(int id, String userId, byte[] data) {
		new String(data);
	}

	@Override
	public void onLiveVideoDisconnect(int errorCode, String errorMsg) {
		// A video disconnect only shows the message; no quit or rejoin is attempted.
		AtyUtils.showShort(mActivity, errorMsg, true);
	}

	@Override
	public void onClassroomDestroy() {
	}

	@Override
	public void onMemberJoin(List<String> list) {
		if (liveFragment != null) {
			// Sends the whiteboard state again when a member joins, then reloads the host list.
			liveFragment.sendWhiteboardMsg();
		}
		if (hostFragment != null) {
			hostFragment.getUserList();
		}
	}

	@Override
	public void onMemberQuit(List<String> list) {
		// Leaving members trigger the same host list reload.
		if (hostFragment != null) {
			hostFragment.getUserList();
		}
	}

	@Override
	public void onRecordTimestampRequest(ILiveCallBack<Long> callBack) {

	}

	@Override
	public void onRecvMessage(TIMMessage message) {

	}

	@Override
	protected void onDestroy() {
		// Starts the quit chain on destroy unless a confirmed quit already started it, or the
		// screen is only being re-created (the new one joins the same classroom).
		if (!isQuit && !isChangingConfigurations()) {
			quitClassroom();
		}
		super.onDestroy();
	}
}
