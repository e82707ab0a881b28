package cn.melvirio.ggft.app;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.chat.MyEaseUserProfileProvider;
import cn.melvirio.ggft.language.MultiLanguageUtil;

/**
 * The application shared by the apps: applies the saved language, keeps the chat users' names
 * and avatars, then lets the app set itself up in initMyApplication.
 */
public abstract class AbsApplication extends AfApplication {

	/** 0 = the student app, 1 = the teacher app; set in initMyApplication. */
	public static int loginType;

	/** True while a voice or video call is on. */
	public static boolean isCalling;

	public static MyEaseUserProfileProvider userProvider;

	@Override
	public void onCreate() {
		super.onCreate();
		MultiLanguageUtil.init(this);
		userProvider = new MyEaseUserProfileProvider(this);
		initMyApplication();
	}

	public abstract void initMyApplication();
}
