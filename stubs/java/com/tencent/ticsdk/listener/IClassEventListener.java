// Stand-in for Tencent TIC (classroom) SDK: IClassEventListener, told (on the main thread) of what happens in the
// classroom: members joining or quitting, the classroom deleted by its owner, the video link lost, and the
// recorder asking for a timestamp.
package com.tencent.ticsdk.listener;

import com.tencent.ilivesdk.ILiveCallBack;

import java.util.List;

public interface IClassEventListener {

	void onLiveVideoDisconnect(int errCode, String errMsg);

	void onClassroomDestroy();

	void onMemberJoin(List<String> userIds);

	void onMemberQuit(List<String> userIds);

	void onRecordTimestampRequest(ILiveCallBack<Long> callBack);
}
