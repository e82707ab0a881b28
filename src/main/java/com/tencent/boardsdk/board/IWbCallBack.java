package com.tencent.boardsdk.board;

/**
 * Result of a whiteboard call: the value on success, or the module, code and message of the
 * failure.
 */
public interface IWbCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
