/*
 * Uploads and downloads objects in a COS bucket using the temporary credentials in its CosConfig:
 * secret id, key and session token with the server's expiry time, read afresh on each call.
 * serviceConfig is built only in a constructor, from a new blank CosConfig or the given one, and
 * setCosConfig never rebuilds it. CosServiceManager sets freshly fetched credentials here before
 * each upload or download it routes to this handler.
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

import java.io.File;

/**
 * Description: 公开读写桶对象
 */
public class PublicCosHandler extends CosHandler
{
    private static final String TAG = "PublicCosHandler";
    private static final int SIGN_EXPIRE_SECONDS = 10 * 60;
    CosXmlServiceConfig serviceConfig;
    CosConfig cosConfig;
    /**
     * Takes the app id and region from a newly made CosConfig, so serviceConfig uses whatever
     * values that object starts with and keeps them for the handler's life.
     */
    public PublicCosHandler()
    {
        cosConfig = new CosConfig();

        serviceConfig = new CosXmlServiceConfig.Builder()
                .isHttps(true)
                .setAppidAndRegion(cosConfig.getAppId(), cosConfig.getRegion())
                .setDebuggable(false)
                .builder();
    }

    /**
     * The config must be non-null; its app id and region fix serviceConfig.
     */
    public PublicCosHandler(CosConfig cosConfig)
    {
        this.cosConfig = cosConfig;

        serviceConfig = new CosXmlServiceConfig.Builder()
                .isHttps(true)
                .setAppidAndRegion(cosConfig.getAppId(), cosConfig.getRegion())
                .setDebuggable(false)
                .builder();
    }

    /**
     * Replaces only the stored config; serviceConfig keeps the app id and region chosen at
     * construction. A null config is stored as is, and a later transfer then throws once it reads
     * cosConfig.
     */
    @Override
    public void setCosConfig(CosConfig cosConfig)
    {
        this.cosConfig = cosConfig;
    }

    /**
     * Fails early with code -1 through callback when the file is missing; otherwise starts an
     * asynchronous upload that reports progress and then either the access URL or an error.
     */
    @Override
    public void uploadFile(final String filePath, final IWbProgressCallBack<String> callback)
    {
        Log.i(TAG, "uploadFile:  srcPath : " + filePath);
        File file = new File(filePath);
        if (!file.exists())
        {
            Logger.w(TAG, "setBoardBackGround->file not found");
            Utils.notifyError(callback, "boardsdk", -1, Error.ERR_MSG_FILE_NOT_FOUND);
            return;
        }
        String fileName = FileUtils.getFileName(filePath);
        // The key is cos path, room id and file name joined by slashes, e.g. "board", 1234 and
        // "a.png" give "board/1234/a.png"; download keys get no such prefix.
        String cosPath = cosConfig.getCosPath() + "/" + WhiteboardManager.getInstance().getReportConfig().getAvroomId() + "/" + fileName;
        Logger.i(TAG, "uploadFile: cosPath " + cosPath + " filePath : " + filePath);

        // Uses the temporary id, key and session token with the server's expiry time. downloadFile
        // signs the same way.
        CosXmlService cosXmlService = new CosXmlService(BoardSDK.getInstance().getContext(), serviceConfig, new CosCredentialProvider
                (cosConfig.getSecrectId(),
                        cosConfig.getSecrectKey(), cosConfig.getSessionToken(), cosConfig.getExpiredTime()));

        PutObjectRequest putObjectRequest = new PutObjectRequest(cosConfig.getBucket(), cosPath, filePath);
        // The sign window is fixed at 600 seconds, while the credential provider's lifetime comes
        // from the server's expired_time.
        putObjectRequest.setSign(SIGN_EXPIRE_SECONDS, null, null);//设置签名判断是否过期的时间
        //设置进度显示，需要实现SDK中提供的类
        putObjectRequest.setProgressListener(new CosXmlProgressListener()
        {
            @Override
            public void onProgress(long complete, long target)
            {
                // Whole percentage for the callback: 1500 of 6000 bytes gives 25.0, notified as
                // 25.
                float progress = (float) ((double) complete * 100.0d / (double) target);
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
                // Prefers the client exception's text and falls back to the service exception's.
                String errorMsg = clientException != null ? clientException.toString() : serviceException.toString();
                Utils.notifyError(callback, "boardsdk", 30004, Error.ERR_MSG_UPLOAD_FILE_FAILED + errorMsg);
                Logger.w(TAG, errorMsg);
            }

            //请求成功，打印返回信息
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result)
            {
                Logger.i(TAG, "success: " + result.accessUrl);
                String accessUrl = result.accessUrl;
                String url = !accessUrl.contains("http:\\/\\/") ? String.format("http://%s", accessUrl) : accessUrl;
                Utils.notifySuccess(callback, url);
            }
        });

    }

    /**
     * Signs with a CosCredentialProvider from the id, key, session token and expiry time.
     * Progress is only logged, and success passes null.
     */
    @Override
    public void downloadFile(String cosKey, String localPath, final IWbCallBack callback)
    {
        CosXmlService cosXmlService = new CosXmlService(BoardSDK.getInstance().getContext(), serviceConfig, new CosCredentialProvider
                (cosConfig.getSecrectId(),
                        cosConfig.getSecrectKey(), cosConfig.getSessionToken(), cosConfig.getExpiredTime()));
        // cosKey is used as given, without the cos path and room prefix that uploadFile adds.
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
                // Download failures are reported with 30004 and the upload message prefix, plus
                // the exception text.
                Utils.notifyError(callback, "boardsdk", 30004, Error.ERR_MSG_UPLOAD_FILE_FAILED + errorMsg);
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result)
            {
                Utils.notifySuccess(callback, null);
            }
        });
    }
}
