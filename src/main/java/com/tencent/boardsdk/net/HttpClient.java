package com.tencent.boardsdk.net;

import com.tencent.boardsdk.board.IWbCallBack;

/**
 * Sends HTTP requests; the reply body reaches the callback.
 */
public interface HttpClient {
    void init(HttpConfig config);

    void get2(HttpRequest request, IWbCallBack<String> callBack);

    void post(HttpRequest request, IWbCallBack<String> callBack);
}
