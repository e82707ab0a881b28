// Stand-in for EaseUI (the chat UI kit over Tencent TIM): EaseUserUtils, looks a chat id up through the provider
// set on EaseUI.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

	/** The profile of a chat id, null when unknown or when no provider is set. */
	public static EaseUser getUserInfo(String username) {
		EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
		return provider == null ? null : provider.getUser(username);
	}

	/** The nick of a chat id, or the id itself when it has none. */
	public static String getNick(String username) {
		EaseUser user = getUserInfo(username);
		return user == null || user.getNick() == null || user.getNick().length() == 0 ? username : user.getNick();
	}
}
