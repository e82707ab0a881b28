// Stand-in for EaseUI (the chat UI kit over Tencent TIM, not available here): EaseUI, which holds the app's
// provider of user names and avatars (set by the chat service) for the conversation list and the chat screen.
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {

	private static final EaseUI instance = new EaseUI();

	private EaseUserProfileProvider userProvider;

	public static EaseUI getInstance() {
		return instance;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}

	/** The app's user profiles, by chat id (a user id or a group's chat id). */
	public interface EaseUserProfileProvider {

		EaseUser getUser(String username);
	}
}
