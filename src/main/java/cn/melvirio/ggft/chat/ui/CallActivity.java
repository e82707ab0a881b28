/*
 * Base screen for one-to-one voice and video calls. It pairs a TIC classroom, which carries the
 * media, with C2C IM custom messages that carry the call signals. User actions are posted as
 * what-codes to a Handler on its own HandlerThread, which creates or joins the room, stops ringing
 * and sends signals. The caller creates the room as teacher and announces the call after joining;
 * the callee joins as student and replies with the connected action. Signals from the same peer
 * arrive in onNewMessages and can confirm or end the call; onDestroy resets audio, unregisters the
 * listener and leaves the room.
 */
package cn.melvirio.ggft.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.chat.MessageAttr;
import cn.melvirio.ggft.chat.bean.CallAction;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICClassroomOption;
import com.tencent.ticsdk.TICManager;
import com.tencent.ticsdk.listener.IClassEventListener;
import com.tencent.ticsdk.listener.IClassroomIMListener;

import java.util.List;

public abstract class CallActivity extends AbsBaseActivity implements View.OnClickListener, TIMMessageListener, IClassroomIMListener,
		IClassEventListener {

	/**
	 * Set from the isComingCall extra; it decides student or teacher role, join or create, which
	 * signal follows a join, and whether the room is destroyed on exit.
	 */
	protected boolean isInComingCall;// 是否是接收到的通话
	protected Ringtone ringtone;// 来电话铃声
	protected SoundPool soundPool;// 拨号声音
	protected int outgoing;// 播放给出去的声音编号id
	/**
	 * -1 means no dialing sound stream yet; WHAT_MSG_CALL_END stops whatever stream id is stored
	 * here.
	 */
	protected int streamID = -1;// 拨号声音ID
	/**
	 * Filled by the subclass through initCallType; it picks the is_voice_call or is_video_call
	 * element tag and whether the camera starts.
	 */
	protected int callType = 0;// 0 语音 1 视频
	protected String toChatUsername;// 打电话的用户名
	/**
	 * Defaults to 0 when the intent has no roomid extra.
	 */
	protected int roomid;// 房间号
	/**
	 * Index into roles; the default 2 selects the third entry as the control role.
	 */
	protected int role = 2;// 角色
	protected AudioManager audioManager;
	protected TIMConversation conversation;

	/**
	 * roles and rolesName are parallel five-entry arrays, so an index valid for one is valid for
	 * the other.
	 */
	protected String[] roles = { "ed320", "ed480", "ed640", "ed960", "ed1280", };
	protected String[] rolesName = { "流畅", "清晰", "标准", "高清", "标清" };

	@Override
	public void initIntent(Intent intent) {
		isInComingCall = intent.getBooleanExtra("isComingCall", false);
		roomid = intent.getIntExtra("roomid", 0);
		toChatUsername = intent.getStringExtra("username");
		// The conversation is bound to the peer named in the intent; sendCallMessage sends nothing
		// while it is null.
		conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, toChatUsername);
		callType = this.initCallType();
	}

	/**
	 * Message codes for handler; MAKE_VIDEO and MAKE_VOICE are handled identically.
	 */
	protected final int WHAT_MSG_CALL_MAKE_VIDEO = 0;
	protected final int WHAT_MSG_CALL_MAKE_VOICE = 1;
	protected final int WHAT_MSG_CALL_ANSWER = 2;
	protected final int WHAT_MSG_CALL_REJECT = 3;
	protected final int WHAT_MSG_CALL_END = 4;
	protected final int WHAT_MSG_CALL_RELEASE_HANDLER = 5;
	protected final int WHAT_MSG_CALL_CANCAL = 6;
	protected final int WHAT_MSG_CALL_SUCCESS = 7;
	protected Handler handler;
	/**
	 * When run, posts WHAT_MSG_CALL_END so the call hangs up; WHAT_MSG_CALL_RELEASE_HANDLER
	 * removes any pending run.
	 */
	Runnable timeoutHangup = new Runnable() {

		@Override
		public void run() {
			handler.sendEmptyMessage(WHAT_MSG_CALL_END);
		}
	};
	HandlerThread callHandlerThread = new HandlerThread("callHandlerThread");
	{
		// The instance initializer starts the thread while the activity is being built, so handler
		// exists before initIntent or initView run and handleMessage runs off the UI thread.
		callHandlerThread.start();
		handler = new Handler(callHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WHAT_MSG_CALL_MAKE_VIDEO:
				case WHAT_MSG_CALL_MAKE_VOICE:
					// Callee joins the existing room; caller creates it first.
					if (isInComingCall) {// 接电话
						joinClassroom();
					} else {// 拨电话
						createClassroom();
					}
					break;
				case WHAT_MSG_CALL_ANSWER:
					if (ringtone != null)
						ringtone.stop();
					// Answering joins only on the incoming side; on an outgoing call it just stops
					// the ringtone.
					if (isInComingCall) {// 接听电话
						joinClassroom();
					}
					break;
				case WHAT_MSG_CALL_REJECT:
					if (ringtone != null)
						ringtone.stop();
					// The refusal is sent before finish so the peer learns of it; onDestroy then
					// leaves the room.
					sendCallMessage(MSG_CALL_REFUSED);// 发送拒绝通话的消息
					finish();
					break;
				case WHAT_MSG_CALL_END:
					if (soundPool != null)
						soundPool.stop(streamID);
					sendCallMessage(MSG_CALL_END);
					finish();
					break;
				// Sends the end signal, drops every queued call message and pending timeout, then
				// quits the looper; anything posted to handler afterwards is not delivered.
				case WHAT_MSG_CALL_RELEASE_HANDLER:
					sendCallMessage(MSG_CALL_END);
					handler.removeCallbacks(timeoutHangup);
					handler.removeMessages(WHAT_MSG_CALL_MAKE_VIDEO);
					handler.removeMessages(WHAT_MSG_CALL_MAKE_VOICE);
					handler.removeMessages(WHAT_MSG_CALL_ANSWER);
					handler.removeMessages(WHAT_MSG_CALL_REJECT);
					handler.removeMessages(WHAT_MSG_CALL_END);
					callHandlerThread.quit();
					finish();
					break;
				// Sends the BEREFUSED action, which the peer's onNewMessages shows as the call
				// being cancelled.
				case WHAT_MSG_CALL_CANCAL:
					sendCallMessage(MSG_CALL_BEREFUSED);
					finish();
					break;
				case WHAT_MSG_CALL_SUCCESS:
					joinClassroomSuccess();
					break;
				}
			}
		};
	}

	/**
	 * Must return 0 for voice or 1 for video; any other value is tagged as video when sent, but
	 * onNewMessages handles neither type.
	 */
	public abstract int initCallType();

	/**
	 * Called after a successful join and when the peer reports the call connected; the second path
	 * runs on the handler thread, not the UI thread.
	 */
	public abstract void joinClassroomSuccess();

	private void createClassroom() {
		// The result is ignored: the join is attempted whether creating the room succeeds or
		// fails.
		TICManager.getInstance().createClassroom(roomid, new ILiveCallBack() {

			@Override
			public void onSuccess(Object data) {
				joinClassroom();
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				joinClassroom();
			}
		});
	}

	private void joinClassroom() {
		// Callee joins as STUDENT and caller as TEACHER; the camera starts only when callType is
		// 1, while mic and speaker always start.
		final TICClassroomOption option = ((TICClassroomOption) new TICClassroomOption().setRoomId(roomid).controlRole(roles[role]).autoSpeaker(true)
				.setRole(isInComingCall ? TICClassroomOption.Role.STUDENT : TICClassroomOption.Role.TEACHER).autoCamera(callType == 1)
				.autoMic(true)).setClassroomIMListener(this).setClassEventListener(this);// 若需要主动接受聊天消息及成员变化,需要进行以下接口的设置
		// joinClassroom is called from the handler thread, so the SDK join is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				TICManager.getInstance().joinClassroom(option, new ILiveCallBack() {

					@Override
					public void onSuccess(Object data) {
						// isCalling stays true until onDestroy clears it.
						AbsApplication.isCalling = true;
						if (!isInComingCall) {
							// Caller announces the call type to the peer; callee answers with
							// MSG_CALL_NORMAL, which makes the caller's onNewMessages post
							// WHAT_MSG_CALL_SUCCESS.
							sendCallMessage(callType == 0 ? MSG_CALL_MAKE_VOICE : MSG_CALL_MAKE_VIDEO);
						} else {
							sendCallMessage(MSG_CALL_NORMAL);
						}
						joinClassroomSuccess();
					}

					@Override
					public void onError(String module, int errCode, String errMsg) {
						// Error code 30403 is handled exactly like success; any other error shows
						// the SDK message and closes the screen.
						if (errCode == 30403) {
							onSuccess(null);
						} else {
							AtyUtils.showLong(mActivity, errMsg, true);
							finish();
						}
					}
				});
			}
		});
	}

	protected void quitClassroom() {
		TICManager.getInstance().quitClassroom(new ILiveCallBack() {

			@Override
			public void onSuccess(Object data) {
				// Only the caller, who created the room, destroys it, and it does so whether
				// leaving succeeded or failed.
				if (!isInComingCall) {
					destroyClassroom();
				}
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				if (!isInComingCall) {
					destroyClassroom();
				}
			}
		});
	}

	protected void destroyClassroom() {
		// Both outcomes of destroying the room are ignored.
		TICManager.getInstance().destroyClassroom(roomid, new ILiveCallBack() {

			@Override
			public void onSuccess(Object data) {

			}

			@Override
			public void onError(String module, int errCode, String errMsg) {

			}
		});
	}

	@Override
	public void initView() {
		// Registered here and removed in onDestroy, so signals are received only while this screen
		// exists.
		TIMManager.getInstance().addMessageListener(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Lets the call screen wake the device, show over the lock screen and keep the screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void initData() {

	}

	protected int playMakeCallSounds() {
		int streamId = -1;
		try {
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			// Loop -1 repeats the dialing sound until stopped, at 0.3 volume per channel;
			// soundPool and outgoing must be set by the subclass first.
			streamId = soundPool.play(outgoing, 0.3f, 0.3f, 1, -1, 1f);
		} catch (Exception e) {
		}
		// Stays -1 when audio setup throws, for example when soundPool or audioManager is still
		// null.
		return streamId;
	}

	protected void openSpeakerOn() {
		try {
			// No null check here; a null audioManager throws and is caught below.
			if (!audioManager.isSpeakerphoneOn())
				audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void closeSpeakerOn() {
		try {
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn())
					audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Sound is released and the microphone unmuted before the listener is removed and the room
		// is left.
		if (soundPool != null)
			soundPool.release();
		if (ringtone != null && ringtone.isPlaying())
			ringtone.stop();
		if (audioManager != null) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setMicrophoneMute(false);
		}
		TIMManager.getInstance().removeMessageListener(this);
		AbsApplication.isCalling = false;
		quitClassroom();
		super.onDestroy();
	}

	// 发送呼叫消息
	protected void sendCallMessage(String action) {
		// A null or empty action sends nothing. Otherwise the message gets two custom elements:
		// the call element, then the sender's message_attr element.
		if (!TextUtils.isEmpty(action)) {// 通话消息
			TIMMessage message = new TIMMessage();
			// 构造一条消息
			TIMCustomElem elem = new TIMCustomElem();
			// 设置描述
			elem.setDesc(callType == 0 ? "is_voice_call" : "is_video_call");
			CallAction callAction = new CallAction();
			callAction.action = action;
			callAction.roomid = String.valueOf(roomid);// 直播房间id
			// With action msg_call_end and roomid 123 the data is the bytes of
			// {"action":"msg_call_end","roomid":"123"}; onNewMessages decodes it with new String
			// in the same default charset.
			elem.setData(JSON.toJSONString(callAction).getBytes());
			message.addElement(elem);
			onSetCallMessageAttributes(message);
			if (conversation != null) {
				// Send success and failure are both ignored, so a lost signal is not retried.
				conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

					@Override
					public void onSuccess(TIMMessage msg) {

					}

					@Override
					public void onError(int error, String desc) {

					}
				});
			}
		}
	}

	// 发送消息扩展属性
	public static void onSetCallMessageAttributes(TIMMessage message) {
		if (message != null) {
			// 当前登录用户信息
			EaseUser user = AbsApplication.userProvider.getUser(TIMManager.getInstance().getLoginUser());
			MessageAttr attr = new MessageAttr();
			attr.user_id = user == null ? "" : user.getId();
			attr.user_avatar = user == null ? "" : user.getAvatar();
			attr.user_nick = user == null ? "" : user.getNick();
			attr.group_id = "";
			attr.group_avatar = "";
			attr.group_nick = "";
			attr.group_type = "0";
			TIMCustomElem elem = new TIMCustomElem();
			elem.setDesc("message_attr");
			String userString = JSON.toJSONString(attr);
			elem.setData(userString.getBytes());
			message.addElement(elem);
		}
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> msgs) {
		// 处理新消息
		for (TIMMessage msg : msgs) {
			TIMConversation conversation = msg.getConversation();
			// Messages from any other peer are skipped, so only this call's partner can drive it.
			if (!TextUtils.equals(conversation.getPeer(), toChatUsername)) {
				continue;
			}
			// Own echoed messages are ignored.
			if (!msg.isSelf()) {
				if (callType == 0) {
					// A voice call reads only is_voice_call elements, so signals tagged for video
					// are ignored here.
					TIMCustomElem contentElem = EaseCommonUtils.getTIMCustomElem(msg, "is_voice_call");
					if (contentElem != null) {
						CallAction callAction = JSON.parseObject(new String(contentElem.getData()), CallAction.class);
						if (callAction != null) {
							// 接收邀请消息
							String action = callAction.action;
							// Only NORMAL, REFUSED, BEREFUSED and END have an effect here; the other
							// actions are ignored.
							if (TextUtils.equals(action, MSG_CALL_CANCELLED)) {// 对方取消了通话
							} else if (TextUtils.equals(action, MSG_CALL_NORMAL)) {// 对方已接听
								// The peer joined; joinClassroomSuccess runs on the handler
								// thread.
								handler.sendEmptyMessage(WHAT_MSG_CALL_SUCCESS);
							} else if (TextUtils.equals(action, MSG_CALL_REFUSED)) {// 对方拒绝了通话
								AtyUtils.showLong(mActivity, "对方拒绝接听", true);
								// finish leads to onDestroy, which leaves the room.
								finish();
							} else if (TextUtils.equals(action, MSG_CALL_BEREFUSED)) {// 对方取消通话
								AtyUtils.showLong(mActivity, "对方取消通话", true);
								finish();
							} else if (TextUtils.equals(action, MSG_CALL_UNANSWERED)) {// 未接听
							} else if (TextUtils.equals(action, MSG_CALL_OFFLINE)) {// 对方不在线
							} else if (TextUtils.equals(action, MSG_CALL_NO_RESPONSE)) {// 对方无响应
							} else if (TextUtils.equals(action, MSG_CALL_BUSY)) {// 对方正忙
							} else if (TextUtils.equals(action, MSG_CALL_END)) {// 通话结束
								finish();
							}
						}
					}
				} else if (callType == 1) {
					// Mirrors the voice branch with the is_video_call tag; change both branches
					// together.
					TIMCustomElem contentElem = EaseCommonUtils.getTIMCustomElem(msg, "is_video_call");
					if (contentElem != null) {
						CallAction callAction = JSON.parseObject(new String(contentElem.getData()), CallAction.class);
						if (callAction != null) {
							// 接收邀请消息
							String action = callAction.action;
							if (TextUtils.equals(action, MSG_CALL_CANCELLED)) {// 对方取消了通话
							} else if (TextUtils.equals(action, MSG_CALL_NORMAL)) {// 对方已接听
								handler.sendEmptyMessage(WHAT_MSG_CALL_SUCCESS);
							} else if (TextUtils.equals(action, MSG_CALL_REFUSED)) {// 对方拒绝了通话
								AtyUtils.showLong(mActivity, "对方拒绝接听", true);
								finish();
							} else if (TextUtils.equals(action, MSG_CALL_BEREFUSED)) {// 对方取消通话
								AtyUtils.showLong(mActivity, "对方取消通话", true);
								finish();
							} else if (TextUtils.equals(action, MSG_CALL_UNANSWERED)) {// 未接听
							} else if (TextUtils.equals(action, MSG_CALL_OFFLINE)) {// 对方不在线
							} else if (TextUtils.equals(action, MSG_CALL_NO_RESPONSE)) {// 对方无响应
							} else if (TextUtils.equals(action, MSG_CALL_BUSY)) {// 对方正忙
							} else if (TextUtils.equals(action, MSG_CALL_END)) {// 通话结束
								finish();
							}
						}
					}
				}
			}
		}
		// Returning false leaves these messages available to other IM listeners.
		return false;
	}

	/**
	 * Wire values of CallAction.action; both sides must use identical strings.
	 */
	public final static String MSG_CALL_NORMAL = "msg_call_normal";// 通话已接通
	public final static String MSG_CALL_MAKE_VOICE = "msg_call_make_voice";// 发起语音通话
	public final static String MSG_CALL_MAKE_VIDEO = "msg_call_make_video";// 发起视频通话
	public final static String MSG_CALL_REFUSED = "msg_call_refused";// 拒绝通话-被叫-主动
	public final static String MSG_CALL_BEREFUSED = "msg_call_berefused";// 取消通话
	public final static String MSG_CALL_CANCELLED = "msg_call_cancelled";// 取消通话-主叫-主动
	public final static String MSG_CALL_END = "msg_call_end";// 通话结束-主动
	public final static String MSG_CALL_UNANSWERED = "msg_call_unanswered";// 通话未接听
	public final static String MSG_CALL_OFFLINE = "msg_call_offline";// 对方不在线
	public final static String MSG_CALL_NO_RESPONSE = "msg_call_no_response";// 对方无响应
	public final static String MSG_CALL_BUSY = "msg_call_busy";// 对方正忙

	@Override
	public void onRecvTextMsg(int type, String name, String text) {

	}

	@Override
	public void onRecvCustomMsg(int type, String name, byte[] bytes) {
		String msg = new String(bytes);
	}

	@Override
	public void onRecvMessage(TIMMessage message) {

	}

	/**
	 * Classroom callbacks below take no action, so a video disconnect, room destruction or member
	 * change does not end the call here.
	 */
	@Override
	public void onLiveVideoDisconnect(int errCode, String errMsg) {

	}

	@Override
	public void onClassroomDestroy() {

	}

	@Override
	public void onMemberJoin(List<String> list) {

	}

	@Override
	public void onMemberQuit(List<String> list) {

	}

	@Override
	public void onRecordTimestampRequest(ILiveCallBack<Long> callback) {

	}
}
