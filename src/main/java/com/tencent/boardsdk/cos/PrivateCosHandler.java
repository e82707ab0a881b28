/*
 * Uploads and downloads objects in a COS bucket with the fixed secret id and key from its
 * CosConfig, signing through short-term credentials that last ten minutes. serviceConfig (HTTPS,
 * app id, region) is built once, from the constructor's config or the first non-null setCosConfig,
 * and is then kept; bucket, path and keys are read from cosConfig on every call. Each transfer
 * creates its own CosXmlService and answers through the callback: upload progress as a whole
 * percentage, the access URL when an upload succeeds, and null when a download succeeds.
 */
package com.tencent.boardsdk.cos;

import android.util.Log;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.constants.Error;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.Utils;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;

/**
 * Description: 私有读写桶对象
 */
public class PrivateCosHandler extends CosHandler
{
    private static final String TAG = "PrivateCosHandler";
    /**
     * 600 seconds, used both as the credential provider's lifetime and as each request's sign
     * window.
     */
    private static final int SIGN_EXPIRE_SECONDS = 10 * 60;
    /**
     * Built at most once per handler; a later config with another app id or region does not change
     * it.
     */
    CosXmlServiceConfig serviceConfig;
    CosConfig cosConfig;

    /**
     * Leaves both serviceConfig and cosConfig null. The first setCosConfig with a config builds
     * serviceConfig.
     */
    public PrivateCosHandler()
    {

    }

    /**
     * Builds serviceConfig immediately, so the config must be non-null.
     */
    public PrivateCosHandler(CosConfig cosConfig)
    {
        this.cosConfig = cosConfig;
        serviceConfig = new CosXmlServiceConfig.Builder()
                .isHttps(true)
                .setAppidAndRegion(cosConfig.getAppId(), cosConfig.getRegion())
                .setDebuggable(false)
                .builder();
    }

    /**
     * Always stores the new config, even null, but builds serviceConfig only for the first
     * non-null one: setCosConfig(a) then setCosConfig(b) leaves a's app id and region in
     * serviceConfig while b's keys and bucket are used.
     */
    @Override
    public void setCosConfig(CosConfig cosConfig)
    {
        this.cosConfig = cosConfig;
        if (serviceConfig == null && cosConfig != null)
        {
            serviceConfig = new CosXmlServiceConfig.Builder()
                    .isHttps(true)
                    .setAppidAndRegion(cosConfig.getAppId(), cosConfig.getRegion())
                    .setDebuggable(false)
                    .builder();
        }
    }

    /**
     * Checks that the file exists and then that a config is set, each failure returning early
     * through callback; the upload itself finishes asynchronously through the listeners below.
     */
    @Override
    public void uploadFile(final String filePath, final IWbProgressCallBack<String> callback)
    {
        Log.i(TAG, "uploadFile:  srcPath : " + filePath);
        File file = new File(filePath);
        if (!file.exists())
        {
            Logger.w(TAG, "uploadFile->file not found");
            Utils.notifyError(callback, "boardsdk", -1, Error.ERR_MSG_FILE_NOT_FOUND);
            return;
        }
        if (cosConfig == null)
        {
            Logger.w(TAG, "uploadFile->not set cos config yet, pls setCosConfig first.");
            Utils.notifyError(callback, "boardsdk", Error.ERR_COS_NOT_CONFIG, Error.ERR_MSG_COS_NOT_CONFIG);
            return;
        }

        String fileName = FileUtils.getFileName(filePath);
        // The object key is cos path, room id and file name joined by slashes, e.g. "board", 1234
        // and "a.png" give "board/1234/a.png".
        String cosPath = cosConfig.getCosPath() + "/" + WhiteboardManager.getInstance().getReportConfig().getAvroomId() + "/" + fileName;
        CosXmlService cosXmlService = new CosXmlService(BoardSDK.getInstance().getContext(), serviceConfig, new ShortTimeCredentialProvider
                (cosConfig.getSecrectId(),
                        cosConfig.getSecrectKey(), SIGN_EXPIRE_SECONDS));

        String bucket = cosConfig.getBucket();
        String cosPath1 = cosPath;
        String srcPath = filePath;

        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath1, srcPath);
        putObjectRequest.setSign(SIGN_EXPIRE_SECONDS, null, null);//设置签名判断是否过期的时间
        //设置进度显示，需要实现SDK中提供的类
        putObjectRequest.setProgressListener(new CosXmlProgressListener()
        {
            @Override
            public void onProgress(long complete, long target)
            {
                // Percentage of bytes sent, truncated for the callback: 512 of 2048 gives 25.0 and
                // notifies 25.
                float progress = (float) ((double) complete * 100.0d / (double) target);
                Log.w(TAG, "progress =" + (long) progress + "%");
                Utils.notifyProgress(callback, (int) progress);

            }
        });
        //将请求发送至COS
        cosXmlService.putObjectAsync(putObjectRequest, new CosXmlResultListener()
        {

            //请求失败，打印失败信息
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException)
            {
                // Prefers the client exception and falls back to the service exception's text;
                // 30004 equals ERR_UPLOAD_FILE_FAILED.
                String errorMsg = clientException != null ? clientException.toString() : serviceException.toString();
                Utils.notifyError(callback, "boardsdk", 30004, Error.ERR_MSG_UPLOAD_FILE_FAILED + errorMsg);
                Log.w(TAG, errorMsg);
            }

            //请求成功，打印返回信息
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result)
            {
                Log.w(TAG, "success: " + result.accessUrl);
                String accessUrl = result.accessUrl;
                String url = !accessUrl.contains("http:\\/\\/") ? String.format("http://%s", accessUrl) : accessUrl;
                Utils.notifySuccess(callback, url);
            }
        });
    }

    /**
     * Requires a config to be set, since the keys and bucket are read from cosConfig with no
     * check; the object at cosKey is written to localPath, and progress is only logged.
     */
    @Override
    public void downloadFile(String cosKey, String localPath, final IWbCallBack callback)
    {
        CosXmlService cosXmlService = new CosXmlService(BoardSDK.getInstance().getContext(), serviceConfig, new ShortTimeCredentialProvider
                (cosConfig.getSecrectId(),
                        cosConfig.getSecrectKey(), SIGN_EXPIRE_SECONDS));
        GetObjectRequest getObjectRequest = new GetObjectRequest(cosConfig.getBucket(), cosKey, localPath);
        getObjectRequest.setSign(SIGN_EXPIRE_SECONDS, null, null);//设置签名判断是否过期的时间
        //设置进度显示，需要实现SDK中提供的类
        getObjectRequest.setProgressListener(new CosXmlProgressListener()
        {
            @Override
            public void onProgress(long complete, long target)
            {
                float progress = (float) ((double) complete * 100.0d / (double) target);
                Log.w(TAG, "progress =" + (long) progress + "%");

            }
        });
        cosXmlService.getObjectAsync(getObjectRequest, new CosXmlResultListener()
        {
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException)
            {
                String errorMsg = clientException != null ? clientException.toString() : serviceException.toString();
                // Failures carry the upload error code and message prefix, followed by the
                // exception text.
                Utils.notifyError(callback, "boardsdk", Error.ERR_UPLOAD_FILE_FAILED, Error.ERR_MSG_UPLOAD_FILE_FAILED + errorMsg);
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result)
            {
                Utils.notifySuccess(callback, null);
            }
        });
    }
}
