// Stand-in for ShareSDK (third-party sign-in and sharing service): PlatformActionListener, told how a sign-in
// (ACTION_USER_INFOR) or share (ACTION_SHARE) ended.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
