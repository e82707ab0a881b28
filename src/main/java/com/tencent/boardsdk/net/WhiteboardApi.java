/*
 * Sends a whiteboard request to a server path, either with stored credentials or with an explicit
 * user ID and signature.
 */
package com.tencent.boardsdk.net;

import com.tencent.boardsdk.board.IWbCallBack;

public interface WhiteboardApi {
    void sendRequest(String path, WhiteboardRequest request, IWbCallBack<String> callBack);

    void sendRequest(String userId, String userSig, String path,
                     final WhiteboardRequest request, final IWbCallBack<String> callBack);
}
