/*
 * Abstract COS backend: it takes a CosConfig, uploads a local file with progress and a string
 * result, and downloads a key to a local path.
 */
package com.tencent.boardsdk.cos;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;

/**
 * Uploads and downloads files in COS.
 */
public abstract class CosHandler
{
    public abstract void setCosConfig(CosConfig cosConfig);

    public abstract void uploadFile(String filePath, IWbProgressCallBack<String> callback);

    public abstract void downloadFile(String cosKey, String localPath, IWbCallBack callback);
}
