// Stand-in for the Tencent IM demo's TimConstant: the app's IM SDK app id, sent to the backend when it issues the
// user's signature.
package com.tencent.qcloud.sdk;

public class TimConstant {

	public static final int SDK_APPID = 1400000001;
}
