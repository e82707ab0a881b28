package com.tencent.boardsdk.cos;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.net.ProtocolRequest;

/**
 * Sends a request of the cos service to the whiteboard server.
 */
public interface ProtocolSender
{
    void onProtocolMessageSendRequest(ProtocolRequest request, String reqData, IWbCallBack<String> callBack);
}
