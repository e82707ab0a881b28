// Stand-in for Tencent TIC (classroom) SDK: TICManager. A classroom is an iLive room (ILiveRoomManager: the
// devices) plus an IM group of the same id (through the first commit's IMSDKHelper and the TIM stand-in), so its
// members are the users of this JVM who joined it. Sign-in goes through ILiveLoginManager with the id and the
// signature the backend issued. Messages other members send to the classroom group reach the option's
// IClassroomIMListener; joins, quits and the owner's deletion reach its IClassEventListener. Results come on the
// main looper. Nothing here calls the SDK's own servers (TICNetworkDelegate). The whiteboard syncs through the
// classroom: its draw data goes to the other members as custom data tagged BOARD_EXT and theirs reaches the board.
package com.tencent.ticsdk;

import android.content.Context;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMGroupEventListener;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.boardsdk.board.WhiteboardEvent;
import com.tencent.boardsdk.board.WhiteboardEventListener;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveFunc;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ticsdk.core.IMSDKHelper;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class TICManager {

	public static final String MODULE = "TICSDK";
	public static final int ERR_INVALID_PARAMS = 10001;
	public static final int ERR_NOT_LOGIN = 10002;
	public static final int ERR_NOT_IN_CLASSROOM = 10003;
	/** The conversation type passed to IClassroomIMListener: the classroom group. */
	public static final int TYPE_GROUP = 2;
	/** The ext of the custom messages that carry whiteboard data. */
	public static final String BOARD_EXT = "TXWhiteBoardExt";

	private static final TICManager instance = new TICManager();

	private Context context;
	private final TICReportConfig reportConfig = new TICReportConfig();
	private TICClassroomOption option;
	private boolean inClassroom;

	/** The classroom's whiteboard: its room and signed-in user; its draw data goes to the other members. */
	private final WhiteboardEventListener boardListener = new WhiteboardEventListener() {
		@Override
		public WhiteboardReportConfig getReportConfig() {
			return new WhiteboardReportConfig(reportConfig.avroomId, reportConfig.userId, reportConfig.userSig);
		}

		@Override
		public void onDrawData(String boardId, List<WhiteboardEvent> events) {
			for (WhiteboardEvent event : events) {
				try {
					TIMCustomElem elem = new TIMCustomElem();
					elem.setData(event.buildJsonData().toString().getBytes("UTF-8"));
					elem.setExt(BOARD_EXT.getBytes());
					TIMMessage message = new TIMMessage();
					message.addElement(elem);
					sendGroupMessage(message, null);
				} catch (Exception e) {
					android.util.Log.e(MODULE, "board data not sent", e);
				}
			}
		}
	};

	public static TICManager getInstance() {
		return instance;
	}

	private TICManager() {
		TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
			@Override
			public boolean onNewMessages(List<TIMMessage> msgs) {
				for (TIMMessage msg : msgs) {
					dispatchMessage(msg);
				}
				return false;
			}
		});
		TIMManager.getInstance().addGroupEventListener(new TIMGroupEventListener() {
			@Override
			public void onGroupTipsEvent(TIMGroupTipsElem elem) {
				dispatchTips(elem);
			}
		});
	}

	public void init(Context context, int appId) {
		this.context = context.getApplicationContext();
		ILiveSDK.getInstance().initSdk(this.context, appId);
	}

	public TICReportConfig getReportConfig() {
		return reportConfig;
	}

	/** Signs in with the user's id and the signature the backend issued; success data is 0. */
	public void login(final String identifier, final String userSig, final ILiveCallBack callBack) {
		ILiveLoginManager.getInstance().iLiveLogin(identifier, userSig, new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
				reportConfig.userId = identifier;
				reportConfig.userSig = userSig;
				ILiveFunc.notifySuccess(callBack, data);
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				ILiveFunc.notifyError(callBack, module, errCode, errMsg);
			}
		});
	}

	/** Signs out; a classroom still joined is left on this side. */
	public void logout(ILiveCallBack callBack) {
		leaveLocally();
		reportConfig.userId = "";
		reportConfig.userSig = "";
		ILiveLoginManager.getInstance().iLiveLogout(callBack);
	}

	/** Creates the classroom's IM group, owned by the signed-in user; success data is the classroom id. */
	public void createClassroom(int roomId, ILiveCallBack callBack) {
		if (!ILiveLoginManager.getInstance().isLogin()) {
			ILiveFunc.notifyMainError(callBack, MODULE, ERR_NOT_LOGIN, "not login");
			return;
		}
		IMSDKHelper.getInstance().createGroup(String.valueOf(roomId), String.valueOf(roomId), callBack);
	}

	/** Enters the room (devices as the option asks) and joins the classroom's group; the group must exist. */
	public void joinClassroom(final TICClassroomOption option, final ILiveCallBack callBack) {
		if (option == null) {
			ILiveFunc.notifyMainError(callBack, MODULE, ERR_INVALID_PARAMS, "no classroom option");
			return;
		}
		if (!ILiveLoginManager.getInstance().isLogin()) {
			ILiveFunc.notifyMainError(callBack, MODULE, ERR_NOT_LOGIN, "not login");
			return;
		}
		ILiveRoomManager.getInstance().joinRoom(option.roomId, option.autoCamera, option.autoMic, option.autoSpeaker,
				new ILiveCallBack() {
					@Override
					public void onSuccess(Object data) {
						IMSDKHelper.getInstance().joinGroup(String.valueOf(option.roomId),
								ILiveLoginManager.getInstance().getMyUserId(), new ILiveCallBack() {
									@Override
									public void onSuccess(Object data) {
										entered(option, callBack);
									}

									@Override
									public void onError(String module, int errCode, String errMsg) {
										if (errCode == TIMGroupManager.ERR_ALREADY_MEMBER) {
											entered(option, callBack);
										} else {
											ILiveRoomManager.getInstance().quitRoom(null);
											ILiveFunc.notifyError(callBack, module, errCode, errMsg);
										}
									}
								});
					}

					@Override
					public void onError(String module, int errCode, String errMsg) {
						ILiveFunc.notifyError(callBack, module, errCode, errMsg);
					}
				});
	}

	private void entered(TICClassroomOption option, ILiveCallBack callBack) {
		this.option = option;
		this.inClassroom = true;
		reportConfig.avroomId = option.roomId;
		WhiteboardManager.getInstance().setEventListener(boardListener);
		ILiveFunc.notifySuccess(callBack, 0);
	}

	/** Leaves the room and the classroom's group. */
	public void quitClassroom(final ILiveCallBack callBack) {
		if (!inClassroom) {
			ILiveFunc.notifyMainError(callBack, MODULE, ERR_NOT_IN_CLASSROOM, "not in classroom");
			return;
		}
		String groupId = String.valueOf(option.roomId);
		leaveLocally();
		IMSDKHelper.getInstance().quitGroup(groupId, callBack);
	}

	/** Deletes the classroom's group (its owner only); the other members are told onClassroomDestroy. */
	public void destroyClassroom(int roomId, ILiveCallBack callBack) {
		if (!ILiveLoginManager.getInstance().isLogin()) {
			ILiveFunc.notifyMainError(callBack, MODULE, ERR_NOT_LOGIN, "not login");
			return;
		}
		if (inClassroom && option.roomId == roomId) {
			leaveLocally();
		}
		IMSDKHelper.getInstance().deleteGroup(String.valueOf(roomId), callBack);
	}

	public void switchCamera(ILiveCallBack callBack) {
		ILiveRoomManager.getInstance().switchCamera(callBack);
	}

	public void enableMic(boolean enable, ILiveCallBack callBack) {
		ILiveRoomManager.getInstance().enableMic(enable, callBack);
	}

	public void enableSpeaker(boolean enable, ILiveCallBack callBack) {
		ILiveRoomManager.getInstance().enableSpeaker(enable, callBack);
	}

	/** Sends a text to the classroom's other members. */
	public void sendGroupTextMessage(String text, ILiveCallBack callBack) {
		TIMTextElem elem = new TIMTextElem();
		elem.setText(text);
		TIMMessage message = new TIMMessage();
		message.addElement(elem);
		sendGroupMessage(message, callBack);
	}

	/** Sends custom data to the classroom's other members. */
	public void sendGroupCustomMessage(byte[] data, ILiveCallBack callBack) {
		TIMCustomElem elem = new TIMCustomElem();
		elem.setData(data);
		TIMMessage message = new TIMMessage();
		message.addElement(elem);
		sendGroupMessage(message, callBack);
	}

	/** Sends a message to the classroom's other members; success data is the message sent. */
	public void sendGroupMessage(TIMMessage message, final ILiveCallBack callBack) {
		if (!inClassroom) {
			ILiveFunc.notifyMainError(callBack, MODULE, ERR_NOT_IN_CLASSROOM, "not in classroom");
			return;
		}
		TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
				String.valueOf(option.roomId));
		conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				ILiveFunc.notifyError(callBack, "IMSDK", code, desc);
			}

			@Override
			public void onSuccess(TIMMessage msg) {
				ILiveFunc.notifySuccess(callBack, msg);
			}
		});
	}

	private void leaveLocally() {
		if (inClassroom) {
			inClassroom = false;
			reportConfig.avroomId = 0;
			ILiveRoomManager.getInstance().quitRoom(null);
		}
	}

	private boolean isClassroomGroup(String groupId) {
		return inClassroom && String.valueOf(option.roomId).equals(groupId);
	}

	private void dispatchMessage(TIMMessage msg) {
		TIMConversation conversation = msg.getConversation();
		if (msg.isSelf() || conversation.getType() != TIMConversationType.Group || !isClassroomGroup(conversation.getPeer())
				|| option.classroomIMListener == null) {
			return;
		}
		boolean handled = false;
		for (int i = 0; i < msg.getElementCount(); i++) {
			TIMElem elem = msg.getElement(i);
			if (elem instanceof TIMTextElem) {
				option.classroomIMListener.onRecvTextMsg(TYPE_GROUP, msg.getSender(), ((TIMTextElem) elem).getText());
				handled = true;
			} else if (elem instanceof TIMCustomElem && ((TIMCustomElem) elem).getExt() != null
					&& BOARD_EXT.equals(new String(((TIMCustomElem) elem).getExt()))) {
				try {
					WhiteboardEvent event = new WhiteboardEvent(msg.getSender());
					event.initFromJsonData(new JSONObject(new String(((TIMCustomElem) elem).getData(), "UTF-8")));
					WhiteboardManager.getInstance().onReceive(event.getBoardId(), Collections.singletonList(event));
				} catch (Exception e) {
					android.util.Log.e(MODULE, "board data not read", e);
				}
				handled = true;
			} else if (elem instanceof TIMCustomElem) {
				option.classroomIMListener.onRecvCustomMsg(TYPE_GROUP, msg.getSender(), ((TIMCustomElem) elem).getData());
				handled = true;
			}
		}
		if (!handled) {
			option.classroomIMListener.onRecvMessage(msg);
		}
	}

	private void dispatchTips(TIMGroupTipsElem tips) {
		if (!isClassroomGroup(tips.getGroupId())) {
			return;
		}
		TICClassroomOption current = option;
		List<String> users = Collections.singletonList(tips.getOpUser());
		if (tips.getTipsType() == TIMGroupTipsType.Delete) {
			leaveLocally();
			if (current.classEventListener != null) {
				current.classEventListener.onClassroomDestroy();
			}
		} else if (current.classEventListener != null) {
			if (tips.getTipsType() == TIMGroupTipsType.Join) {
				current.classEventListener.onMemberJoin(users);
			} else if (tips.getTipsType() == TIMGroupTipsType.Quit) {
				current.classEventListener.onMemberQuit(users);
			}
		}
	}
}
