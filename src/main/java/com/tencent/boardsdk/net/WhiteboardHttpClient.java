/*
 * Posts whiteboard requests as JSON through a DefaultHttpClient with default settings. The
 * one-argument overload loads the user ID and signature from the report config and fails with
 * 30011 if that config is missing or invalid. The main overload accepts only the two "open_"
 * operations. It builds a URL with the app ID and the URL-encoded credentials as query parameters,
 * then posts the body asynchronously.
 */
package com.tencent.boardsdk.net;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.boardsdk.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WhiteboardHttpClient implements WhiteboardApi {
    private final String tag = "WhiteboardHttpClient";
    private HttpClient httpClient = null;

    public WhiteboardHttpClient() {
        httpClient = new DefaultHttpClient();
        httpClient.init(new HttpConfig());
    }

    @Override
    public void sendRequest(String path, WhiteboardRequest request, IWbCallBack<String> callBack) {
        WhiteboardReportConfig config = WhiteboardManager.getInstance().getReportConfig();
        if (config == null || !config.isValid()) {
            Logger.e(tag, "invalid report config");
            // The error goes to the callback directly, not through Utils.
            callBack.onError(tag, 30011,
                    "Invalid WhiteboardReportConfig");
            return;
        }

        sendRequest(config.getUserId(), config.getUserSig(),path, request, callBack);
    }

    @Override
    public void sendRequest(String userId, String userSig, String path,
                            final WhiteboardRequest request, final IWbCallBack<String> callBack) {
        // Any other operation fails at once with code -1, and no request is sent.
        if (!ServiceNames.openCosService.equals(request.getOperation())
                && !ServiceNames.openConfService.equals(request.getOperation())) {
            Logger.e(tag, "not support operation");
            callBack.onError(tag, -1, "not support operation");
            return;
        }

        HttpRequest httpRequest = new HttpRequest().addHeader("Content-Type", "application/json");
        // For example, path "/x" gives WB_SERVER +
        // "/x?sdkappid=<appId>&identifier=<id>&usersig=<sig>&contenttype=json".
        String url = BoardSDK.WB_SERVER + path
                + "?sdkappid=" + BoardSDK.getInstance().getAppId()
                + "&identifier=" + encode(userId)
                + "&usersig=" + encode(userSig)
                + "&contenttype=json";
        // The cos operation replaces the whole URL. It uses another server and capitalised
        // parameter names, and it drops contenttype.
        if (ServiceNames.openCosService.equals(request.getOperation())) {
            url = BoardSDK.WB_COS_SERVER + path
                    + "?SdkAppId=" + BoardSDK.getInstance().getAppId()
                    + "&Identifier=" + encode(userId)
                    + "&UserSig=" + encode(userSig);
        }
        httpRequest.setUrl(url);
        // The body is converted with the platform default charset, whatever the Content-Type
        // header declares.
        httpRequest.setBody(request.getBody().getBytes());

        httpClient.post(httpRequest, callBack);
    }

    private static String encode(String value) {
        try {
            // A null value is encoded as the text "null". Java guarantees UTF-8 support, so the
            // fallback keeps the raw value only in theory.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
