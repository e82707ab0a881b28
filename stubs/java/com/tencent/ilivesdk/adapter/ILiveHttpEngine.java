// Stand-in for Tencent iLive SDK: ILiveHttpEngine, the engine that sends the SDK's HTTP requests.
package com.tencent.ilivesdk.adapter;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.data.ILiveHttpConfig;
import com.tencent.ilivesdk.data.ILiveHttpReq;

public interface ILiveHttpEngine {

	void init(ILiveHttpConfig config);

	void asyncPost(ILiveHttpReq req, ILiveCallBack<String> callBack);
}
