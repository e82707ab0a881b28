/*
 * Sends TIC server requests as JSON HTTP POSTs through one ILive HTTP engine that each delegate
 * creates for itself. sendPacket picks the server from the command name and appends the app id,
 * current user id and user signature as query parameters. It puts the packet's data in the body,
 * logs the request with the signature masked, and posts it asynchronously so that the response or
 * failure reaches the caller's callback.
 */
package com.tencent.ticsdk.core;

import android.util.Log;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.ILiveHttpEngine;
import com.tencent.ilivesdk.adapter.normal_impl.NormalHttpCtrl;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.data.ILiveHttpConfig;
import com.tencent.ilivesdk.data.ILiveHttpReq;
import com.tencent.ticsdk.TICManager;
import com.tencent.ticsdk.TICSDK;
import com.tencent.ticsdk.http.INetworkDelegate;
import com.tencent.ticsdk.http.TICSDKNetworkParam;

public class TICNetworkDelegate implements INetworkDelegate
{
    private static final String TAG = "TICNetworkDelegate";

    private static final String DEMO_SERVER_URL = "http://203.0.113.10/conf_svr_sdk/conf_svr_test/public/api/conference";

    private ILiveHttpEngine httpEngine;

    /**
     * Builds the HTTP engine from a default ILiveHttpConfig. Every request from this delegate goes
     * through this one engine.
     */
    public TICNetworkDelegate()
    {
        ILiveHttpConfig httpConfig = new ILiveHttpConfig();
        httpEngine = new NormalHttpCtrl();
        httpEngine.init(httpConfig);
    }

    @Override
    public void sendPacket(TICSDKNetworkParam param, ILiveCallBack<String> callBack)
    {
        ILiveHttpReq req = new ILiveHttpReq()
                .add_header("Content-Type", "application/json");
        // A null packet fails at once with code 40001, and nothing is sent.
        if (param == null) {
            Log.i(TAG, "sendPacket: not support param");
            callBack.onError("ticsdk", 40001, "invalid config params, pls check.");
        } else {
            // Only "open_record_svc" (record server) and "apply_classroom_id" (TICSDK server) get
            // a URL. For any other command no URL is set here, so get_url may be null, and the
            // logging below allows for that.
            if ("open_record_svc".equals(param.getCmd())) {
                req.set_url(TICSDK.RECORD_SERVER
                        + "?sdkappid=" + ILiveSDK.getInstance().getAppId()
                        + "&identifier=" + ILiveLoginManager.getInstance().getMyUserId()
                        + "&usersig=" + TICManager.getInstance().getReportConfig().getUserSig()
                        + "&contenttype=json");
            } else if ("apply_classroom_id".equals(param.getCmd())) {
                req.set_url(TICSDK.TICSDK_SERVER
                        + "?sdkappid=" + ILiveSDK.getInstance().getAppId()
                        + "&identifier=" + ILiveLoginManager.getInstance().getMyUserId()
                        + "&usersig=" + TICManager.getInstance().getReportConfig().getUserSig()
                        + "&contenttype=json");
            }
            req.set_data(param.getData().getBytes());
            // the user signature is masked before the url is logged
            String logUrl = req.get_url() == null ? null : req.get_url().replaceAll("usersig=[^&]*", "usersig=***");
            // The pattern replaces everything after "usersig=" up to the next "&". For example,
            // "usersig=abc&contenttype=json" becomes "usersig=***&contenttype=json".
            ILiveLog.dd(TAG, "sendPacket", new ILiveLog.LogExts().put("url", logUrl)
                    .put("data", new String(req.get_data())));
            // The engine posts without blocking, and the callback gets the server's reply as a
            // String.
            httpEngine.asyncPost(req, callBack);
        }
    }
}
