// Stand-in for Tencent TIC (classroom) SDK: INetworkDelegate, what sends the SDK's requests to its servers.
package com.tencent.ticsdk.http;

import com.tencent.ilivesdk.ILiveCallBack;

public interface INetworkDelegate {

	void sendPacket(TICSDKNetworkParam param, ILiveCallBack<String> callBack);
}
