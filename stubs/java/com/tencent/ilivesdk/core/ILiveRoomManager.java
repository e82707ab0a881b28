// Stand-in for Tencent iLive SDK: ILiveRoomManager, the live room the user is in and its devices. The camera,
// microphone and speaker are devices: their state is kept, no stream is sent or played.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveFunc;

public class ILiveRoomManager {

	public static final int ERR_NOT_LOGIN = 8008;
	public static final int ERR_NOT_IN_ROOM = 8010;

	private static final ILiveRoomManager instance = new ILiveRoomManager();

	private int roomId;
	private boolean inRoom;
	/** 0 front, 1 back. */
	private int cameraId;
	private boolean cameraOn;
	private boolean micOn;
	private boolean speakerOn;

	public static ILiveRoomManager getInstance() {
		return instance;
	}

	/** Enters the room, turning on the devices the option asks for; a room entered before is left. */
	public void joinRoom(int roomId, boolean autoCamera, boolean autoMic, boolean autoSpeaker, ILiveCallBack callBack) {
		if (!ILiveLoginManager.getInstance().isLogin()) {
			ILiveFunc.notifyMainError(callBack, "ILiveSDK", ERR_NOT_LOGIN, "not login");
			return;
		}
		this.roomId = roomId;
		this.inRoom = true;
		this.cameraOn = autoCamera;
		this.micOn = autoMic;
		this.speakerOn = autoSpeaker;
		ILiveFunc.notifyMainSuccess(callBack, 0);
	}

	public void quitRoom(ILiveCallBack callBack) {
		if (!inRoom) {
			ILiveFunc.notifyMainError(callBack, "ILiveSDK", ERR_NOT_IN_ROOM, "not in room");
			return;
		}
		inRoom = false;
		roomId = 0;
		cameraOn = false;
		micOn = false;
		speakerOn = false;
		ILiveFunc.notifyMainSuccess(callBack, 0);
	}

	/** 0 when in no room. */
	public int getRoomId() {
		return roomId;
	}

	public boolean isEnterRoom() {
		return inRoom;
	}

	/** Switches between the front and the back camera; the data is the camera now used. */
	public void switchCamera(ILiveCallBack callBack) {
		if (!inRoom) {
			ILiveFunc.notifyMainError(callBack, "ILiveSDK", ERR_NOT_IN_ROOM, "not in room");
			return;
		}
		cameraId = 1 - cameraId;
		ILiveFunc.notifyMainSuccess(callBack, cameraId);
	}

	public void enableMic(boolean enable, ILiveCallBack callBack) {
		if (!inRoom) {
			ILiveFunc.notifyMainError(callBack, "ILiveSDK", ERR_NOT_IN_ROOM, "not in room");
			return;
		}
		micOn = enable;
		ILiveFunc.notifyMainSuccess(callBack, 0);
	}

	public void enableSpeaker(boolean enable, ILiveCallBack callBack) {
		if (!inRoom) {
			ILiveFunc.notifyMainError(callBack, "ILiveSDK", ERR_NOT_IN_ROOM, "not in room");
			return;
		}
		speakerOn = enable;
		ILiveFunc.notifyMainSuccess(callBack, 0);
	}

	public int getCurCameraId() {
		return cameraId;
	}

	public boolean isCameraOn() {
		return cameraOn;
	}

	public boolean isMicOn() {
		return micOn;
	}

	public boolean isSpeakerOn() {
		return speakerOn;
	}
}
