// Stand-in for Tencent TIC (classroom) SDK: IClassroomIMListener, told (on the main thread) of the messages other
// members send to the classroom. type is the conversation's: 2, the classroom group.
package com.tencent.ticsdk.listener;

import com.tencent.TIMMessage;

public interface IClassroomIMListener {

	void onRecvTextMsg(int type, String fromUserId, String text);

	void onRecvCustomMsg(int type, String fromUserId, byte[] data);

	/** A classroom message with neither text nor custom data (e.g. other element kinds). */
	void onRecvMessage(TIMMessage message);
}
