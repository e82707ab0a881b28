/*
 * Turns an incoming-call broadcast into a call screen. It acts only while a user is logged in to
 * the IM SDK. It reads the caller, call type and room number from the intent extras, then starts
 * the video or voice call activity in incoming mode.
 */
package cn.melvirio.ggft.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.chat.ui.VideoCallActivity;
import cn.melvirio.ggft.chat.ui.VoiceCallActivity;

import com.tencent.TIMManager;

//收到呼叫消息广播
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String loginUser = TIMManager.getInstance().getLoginUser();
		if (!TextUtils.isEmpty(loginUser)) {
			String from = intent.getStringExtra("from");
			String type = intent.getStringExtra("type");
			int roomid = 0;
			try {
				// A missing or non-numeric roomid extra makes parseInt throw; the exception is
				// only printed, so roomid stays 0 and the call screen still opens with room 0.
				roomid = Integer.parseInt(intent.getStringExtra("roomid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 进入到视频通话 页面
			if ("video".equals(type)) {
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// activity.
				context.startActivity(new Intent(context, VideoCallActivity.class).putExtra("username", from)
						.putExtra("isComingCall", true).putExtra("roomid", roomid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} // 进入到语音通话页面
			else if ("voice".equals(type)) {
				context.startActivity(new Intent(context, VoiceCallActivity.class).putExtra("username", from)
						.putExtra("isComingCall", true).putExtra("roomid", roomid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			// Logged for every broadcast with a logged-in user, even when the type is neither
			// video nor voice and nothing was started.
			AtyUtils.i("CallReceiver", "app received a incoming call");
		}
	}
}
