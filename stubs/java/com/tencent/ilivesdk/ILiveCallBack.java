// Stand-in for Tencent iLive SDK: ILiveCallBack, the result of an iLive/TIC call.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {

	void onSuccess(T data);

	void onError(String module, int errCode, String errMsg);
}
