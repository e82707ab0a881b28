// Stand-in for ShareSDK (third-party sign-in and sharing service): PlatformDb, the signed-in account of a
// platform. Nobody signs in here, so it is always empty.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return "";
	}

	public String getUserName() {
		return "";
	}

	public String getUserIcon() {
		return "";
	}
}
