// Stand-in for ShareSDK (third-party sign-in and sharing service, not available here): ShareSDK, which hands
// out one Platform per platform name. No platform can be reached, so every sign-in or share reports an error.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<>();

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	/** Web sign-in pages would drop their cookies; there are none here. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
