/*
 * Contract for network fetches: one call reports a document's page count, two others save a url to
 * a local path with progress and a string result.
 */
package com.tencent.boardsdk.download;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;

/**
 * Fetches document page counts and downloads files.
 */
public interface DownloadWorker {
    void fetchPageCount(String url, IWbCallBack<Integer> callback);

    void downloadFile(String url, String path, IWbProgressCallBack<String> callBack);

    void startDownload(String url, String path, IWbProgressCallBack<String> callback);
}
