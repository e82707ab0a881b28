// Stand-in for Tencent iLive SDK: ILiveSpeedTest, the listener of a network speed test (run by ILiveXLive).
package com.tencent.ilivesdk.tools;

public class ILiveSpeedTest {

	public interface SpeedTestDelegate {

		void onSpeedTestResult(int errCode, String result);

		void onSpeedTestAccessPoint(int index, int total, String ip, double upLostRate, double downLostRate, int rtt);
	}
}
