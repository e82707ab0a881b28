// Stand-in for Tencent TIC (classroom) SDK: TimeUtil, the timestamp the recorder syncs with (here: the wall clock
// in ms, there being no AV engine clock).
package com.tencent.ticsdk.utils;

public class TimeUtil {

	public static long getAVSDKTimestampV2() {
		return System.currentTimeMillis();
	}
}
