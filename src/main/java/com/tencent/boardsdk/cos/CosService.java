package com.tencent.boardsdk.cos;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;

/**
 * File storage of the board: uploads give the file's url.
 */
public interface CosService
{
    void createBucket(String bucketName, IWbCallBack callback);

    void uploadFile(String filePath, IWbProgressCallBack<String> callback);

    void downloadFile(String cosKey, String localPath, IWbCallBack callback);
}
