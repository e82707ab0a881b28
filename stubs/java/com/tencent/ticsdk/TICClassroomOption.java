// Stand-in for Tencent TIC (classroom) SDK: TICClassroomOption, how to join a classroom: room id, role, video
// profile, which devices start on, and the listeners of its messages and events.
package com.tencent.ticsdk;

import com.tencent.ticsdk.listener.IClassEventListener;
import com.tencent.ticsdk.listener.IClassroomIMListener;

public class TICClassroomOption {

	public enum Role {
		TEACHER, STUDENT
	}

	int roomId;
	String controlRole = "";
	Role role = Role.STUDENT;
	boolean autoCamera;
	boolean autoMic;
	boolean autoSpeaker = true;
	IClassroomIMListener classroomIMListener;
	IClassEventListener classEventListener;

	public TICClassroomOption setRoomId(int roomId) {
		this.roomId = roomId;
		return this;
	}


	/** The video profile ("ed640", ...). */
	public TICClassroomOption controlRole(String controlRole) {
		this.controlRole = controlRole;
		return this;
	}

	public TICClassroomOption setRole(Role role) {
		this.role = role;
		return this;
	}

	public TICClassroomOption autoCamera(boolean autoCamera) {
		this.autoCamera = autoCamera;
		return this;
	}

	public TICClassroomOption autoMic(boolean autoMic) {
		this.autoMic = autoMic;
		return this;
	}

	public TICClassroomOption autoSpeaker(boolean autoSpeaker) {
		this.autoSpeaker = autoSpeaker;
		return this;
	}

	public TICClassroomOption setClassroomIMListener(IClassroomIMListener listener) {
		this.classroomIMListener = listener;
		return this;
	}

	public TICClassroomOption setClassEventListener(IClassEventListener listener) {
		this.classEventListener = listener;
		return this;
	}
}
