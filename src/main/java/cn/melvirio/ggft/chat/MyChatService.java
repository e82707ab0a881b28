package cn.melvirio.ggft.chat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.chat.receiver.CallReceiver;

import com.hyphenate.easeui.EaseUI;
import com.tencent.TIMManager;

/**
 * Chat service, started by the main screen and after login: hands the chat screens the app's user
 * profiles, listens to the messages TIM delivers (profiles of senders, incoming calls) and receives
 * the incoming-call broadcasts, which open the call screens.
 */
public class MyChatService extends Service {

	private MyTIMMessageListener messageListener;
	private CallReceiver callReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		EaseUI.getInstance().setUserProfileProvider(AbsApplication.userProvider);
		messageListener = new MyTIMMessageListener(this);
		TIMManager.getInstance().addMessageListener(messageListener);
		// Registered here, not in the manifest: the call broadcasts are implicit, and only the app
		// (holding <pkg>.CALL) sends them.
		callReceiver = new CallReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("is_voice_call");
		filter.addAction("is_video_call");
		String permission = getPackageName() + ".CALL";
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(callReceiver, filter, permission, null, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(callReceiver, filter, permission, null);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		TIMManager.getInstance().removeMessageListener(messageListener);
		unregisterReceiver(callReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
