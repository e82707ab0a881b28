/*
 * Fetches temporary COS credentials over the app's protocol channel and runs file uploads and
 * downloads through a COS handler. Every operation is posted to one private HandlerThread, and the
 * constructor queues a first credential fetch for the default public handler. A fetch sends
 * get_cos_token through ProtocolSender, parses the JSON reply into a CosConfig, stores it in
 * cosConfig and pushes it into the handler. While the handler is public, each upload or download
 * fetches credentials again; after setCosConfig installs a PrivateCosHandler, they use its stored
 * config directly.
 */
package com.tencent.boardsdk.cos;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.stat.ReportEvent;
import com.tencent.boardsdk.board.report.stat.ReportHandler;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.net.ProtocolRequest;
import com.tencent.boardsdk.net.ResponseParser;
import com.tencent.boardsdk.utils.Utils;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description: CosService管理类
 */

public final class CosServiceManager implements CosService
{
    private static final String TAG = "CosServiceManager";
    /**
     * Latest config from a credential fetch or from setCosConfig; null until one of them has
     * completed.
     */
    CosConfig cosConfig;
    /**
     * Posts onto the CosServiceManagerHandler thread, so queued operations and protocol sends run
     * one at a time in post order.
     */
    Handler workHandler;
    ProtocolSender protocolSender;
    /**
     * Starts as a PublicCosHandler and is replaced only by setCosConfig; its type decides the
     * branch taken in uploadFile and downloadFile.
     */
    CosHandler handler;
    /**
     * Sent unchanged as the duration field of each token request.
     */
    private final static int CONFIG_TIMEOUT_MS = 300;

    public CosServiceManager(ProtocolSender protocolSender)
    {
        this.protocolSender = protocolSender;
        handler = CosHandlerFactory.createHandler(CosHandlerFactory.TYPE_PUBLIC);
        // The thread must be started before getLooper is called, since a HandlerThread only
        // creates its looper once it is running.
        HandlerThread handlerThread = new HandlerThread("CosServiceManagerHandler");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        // Errors from this first fetch are dropped, leaving cosConfig null; the public handler
        // path fetches again on each upload or download anyway.
        workHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                requestCosConfig(CONFIG_TIMEOUT_MS, new IWbCallBack<CosConfig>()
                {
                    public void onConfigReceived(CosConfig ret)
                    {
                        cosConfig = ret;
                        handler.setCosConfig(cosConfig);
                    }

                    @Override
                    public void onError(String module, int errCode, String errInfo)
                    {
                    }

                    @Override
                    public void onSuccess(CosConfig ret)
                    {
                        onConfigReceived(ret);
                    }
                });
            }
        });
        Logger.i(TAG, "constructor");
    }

    /**
     * Builds an open_cos_svc / get_cos_token request with the given duration and version 1, then
     * turns a successful reply into a CosConfig through parseCosConfig. Transport errors reach
     * callback unchanged; an exception while building the body becomes code -1 under module
     * boardsdk.
     */
    private void requestCosConfig(final long timeout, final IWbCallBack<CosConfig> callback)
    {
        try
        {
            ProtocolRequest request = new ProtocolRequest("open_cos_svc", "get_cos_token");
            JSONObject jsonObject = request.getRequestBody();
            jsonObject.put("duration", timeout);
            jsonObject.put("version", 1);
            sendProtocolRequest(request, jsonObject.toString(), new IWbCallBack<String>()
            {
                public void onTokenReceived(String ret)
                {
                    parseCosConfig(ret, callback);
                }

                @Override
                public void onError(String module, int errCode, String errInfo)
                {
                    Utils.notifyError(callback, module, errCode, errInfo);
                }

                @Override
                public void onSuccess(String ret)
                {
                    onTokenReceived(ret);
                }
            });
        } catch (Exception e)
        {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * Posts the send to the worker thread instead of calling protocolSender at once, so it runs
     * after any work already queued; the reply callback runs on whatever thread protocolSender
     * uses.
     */
    private void sendProtocolRequest(final ProtocolRequest request, final String msg, final IWbCallBack<String> callback)
    {
        workHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                protocolSender.onProtocolMessageSendRequest(request, msg, callback);
            }
        });
    }

    private void parseCosConfig(String content, IWbCallBack<CosConfig> callback)
    {
        try
        {
            // A reply that is not a JSON object fails this cast and, like a missing key below,
            // lands in the catch as code -1.
            JSONObject jsonObject = (JSONObject) new JSONTokener
                    (content).nextValue();

            // The callback is handed to checkErrorCode, and this method itself sends no notice on
            // a non-zero code: it only logs and returns.
            final int ret = ResponseParser.getInstance().checkErrorCode(jsonObject, callback);
            if (ret != 0)
            {
                Logger.e(TAG, "parseCosConfig: SSO error or not in whitelist: " + ret);
                return;
            }

            Utils.notifySuccess(callback, new CosConfig()
                    .setSecrectId(jsonObject.getString("tmp_secret_id"))
                    .setSecrectKey(jsonObject.getString("tmp_secret_key"))
                    .setExpiredTime(jsonObject.getLong("expired_time"))
                    .setBucket(jsonObject.getString("bucket_name"))
                    .setSessionToken(jsonObject.getString("session_token")));

        } catch (Exception e)
        {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
            // Besides the callback, the exception text is reported as a boardsdk_android_log event
            // with code -1.
            ReportHandler.getInstance().report(new ReportEvent("boardsdk_android_log", -1, e.toString(), ""));
        }
    }

    /**
     * Parses the bucket reply with the same checks as parseCosConfig but reports success with
     * null, since only the error code is read.
     */
    private void parseCreateBucketResponse(String content, IWbCallBack callback)
    {
        try
        {
            JSONObject jsonObject = (JSONObject) new JSONTokener
                    (content).nextValue();

            final int ret = ResponseParser.getInstance().checkErrorCode(jsonObject, callback);
            if (ret != 0)
            {
                Logger.e(TAG, "parseCreateBucketResponseConfig error: " + ret);
                return;
            }

            Utils.notifySuccess(callback, null);

        } catch (Exception e)
        {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
            ReportHandler.getInstance().report(new ReportEvent("boardsdk_android_log", -1, e.toString(), ""));
        }
    }

    /**
     * Returns null until a fetch or setCosConfig has supplied a config.
     */
    public CosConfig getCosConfig()
    {
        return cosConfig;
    }

    /**
     * Installs a PrivateCosHandler built from this config, after which uploads and downloads skip
     * the token fetch. The config must be non-null, because that constructor reads its app id and
     * region.
     */
    public void setCosConfig(CosConfig cosConfig)
    {
        this.cosConfig = cosConfig;
        handler = new PrivateCosHandler(this.cosConfig);
    }

    /**
     * Sends an open_conf_svc / get_cos_token request carrying the whiteboard room id as conf_id
     * plus the bucket name, and hands the reply to parseCreateBucketResponse; exceptions while
     * building the body become code -1.
     */
    @Override
    public void createBucket(final String bucketName, final IWbCallBack callback)
    {
        try
        {
            ProtocolRequest request = new ProtocolRequest("open_conf_svc", "get_cos_token");
            JSONObject jsonObject = request.getRequestBody();
            jsonObject.put("conf_id", WhiteboardManager.getInstance().getReportConfig().getAvroomId());
            jsonObject.put("bucket_name", bucketName);
            sendProtocolRequest(request, jsonObject.toString(), new IWbCallBack<String>()
            {
                public void onBucketResponse(String response)
                {
                    parseCreateBucketResponse(response, callback);
                }


                @Override
                public void onError(String module, int errCode, String errInfo)
                {
                    Utils.notifyError(callback, module, errCode, errInfo);
                }

                @Override
                public void onSuccess(String response)
                {
                    onBucketResponse(response);
                }

            });
        } catch (Exception e)
        {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * On the worker thread, a PrivateCosHandler uploads at once with its stored config; otherwise
     * fresh credentials are fetched, stored and set on the handler before the upload starts, so
     * each public upload costs one token round trip. Fetch errors reach callback unchanged.
     */
    @Override
    public void uploadFile(final String filePath, final IWbProgressCallBack<String> callback)
    {
        workHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (handler instanceof PrivateCosHandler)
                {
                    handler.uploadFile(filePath, callback);
                } else
                {
                    requestCosConfig(CONFIG_TIMEOUT_MS, new IWbCallBack<CosConfig>()
                    {
                        public void onConfigReceived(CosConfig ret)
                        {
                            cosConfig = ret;
                            // Set before uploading, since the handler signs with whatever config
                            // it holds when the upload begins.
                            handler.setCosConfig(cosConfig);
                            handler.uploadFile(filePath, callback);
                        }

                        @Override
                        public void onError(String module, int errCode, String errInfo)
                        {
                            Utils.notifyError(callback, module, errCode, errInfo);
                        }

                        @Override
                        public void onSuccess(CosConfig ret)
                        {
                            onConfigReceived(ret);
                        }
                    });

                }
            }
        });
    }

    /**
     * Same branching as uploadFile: a private handler downloads at once, and a public one first
     * fetches and installs new credentials.
     */
    @Override
    public void downloadFile(final String cosKey, final String localPath, final IWbCallBack callback)
    {
        workHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (handler instanceof PrivateCosHandler)
                {
                    handler.downloadFile(cosKey, localPath, callback);
                } else
                {
                    requestCosConfig(CONFIG_TIMEOUT_MS, new IWbCallBack<CosConfig>()
                    {
                        public void onConfigReceived(CosConfig ret)
                        {
                            cosConfig = ret;
                            handler.setCosConfig(cosConfig);
                            handler.downloadFile(cosKey, localPath, callback);
                        }

                        @Override
                        public void onError(String module, int errCode, String errInfo)
                        {
                            Utils.notifyError(callback, module, errCode, errInfo);
                        }

                        @Override
                        public void onSuccess(CosConfig ret)
                        {
                            onConfigReceived(ret);
                        }
                    });
                }
            }
        });
    }
}
