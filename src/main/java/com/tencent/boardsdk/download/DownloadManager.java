/*
 * Caches remote files under the app's cache directory and fetches a document's page count, handing
 * the network work to a FileDownloadWorker and wrapping its callbacks. downloadToCache turns the
 * URL into a local path and passes it to downloadFile. downloadFile returns an existing non-empty
 * file at once. Otherwise it recreates the file and starts the download. On success it reports the
 * elapsed time, and on error it deletes the partial file. Each error appends this class's step
 * name to the module and appends the URL to the message.
 */
package com.tencent.boardsdk.download;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.board.report.stat.ReportEvent;
import com.tencent.boardsdk.board.report.core.ReportManager;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.Utils;

import java.io.File;

public final class DownloadManager {
    private static final String tag = "FileDownloadManager";

    private final FileDownloadWorker worker;
    private String cacheDir;

    public DownloadManager() {
        // The trailing slash lets downloadToCache append a file name by plain concatenation.
        cacheDir = BoardSDK.getInstance().getContext().getCacheDir().getPath() + "/boardsdk/";
        FileUtils.createOrExistsDir(cacheDir);

        worker = new FileDownloadWorker();
    }

    /**
     * 获取文档显示总页数
     *
     * @param url      文档的内部URL
     */
    public void fetchPageCount(final String url, final IWbCallBack<Integer> callBack) {
        // The wrapper exists only to add context to errors; a success is passed through unchanged.
        worker.fetchPageCount(url, new IWbCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                Utils.notifySuccess(callBack, result);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // For example, a worker module "download" arrives here as
                // "downloadfetchPreviewFileTotalPage", with " url: <url>" added to the message.
                Utils.notifyError(callBack, module + "fetchPreviewFileTotalPage", errCode, errMsg + " url: " + url);
            }
        });
    }

    /**
     * 缓存文件到本地
     *
     * @param callBack 回调，可以收到进度以及错误消息.成功的时候返回 文件的绝对路径
     */
    public void downloadToCache(final String url, final IWbProgressCallBack<String> callBack) {
        // Invalid input returns without calling the callback, so the caller gets no success or
        // error for it.
        if (callBack == null || TextUtils.isEmpty(url)) {
            Log.w(tag, "downloadFile: invalid params");
            return;
        }

        // Re-derives the directory if it is empty, so a later path is never built from an empty
        // prefix.
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = BoardSDK.getInstance().getContext().getCacheDir().getPath() + "/boardsdk/";
            FileUtils.createOrExistsDir(cacheDir);
        }

        // The name depends only on url.hashCode(), which can be negative, for example "-1234.png".
        // URLs with equal hash codes share one cache file. The ".png" suffix is added whatever the
        // content is.
        final String path = cacheDir + url.hashCode() + ".png";
        downloadFile(url, path, callBack);
    }

    /**
     * 下载文件
     *
     * @param path     本地存储的文件路径
     * @param callBack 回调，可以收到进度以及错误消息.成功的时候返回 文件的绝对路径
     */
    public void downloadFile(final String url, final String path, final IWbProgressCallBack<String> callBack) {
        final File file = new File(path);
        // Only a non-empty file counts as cached; an empty file left by an earlier attempt falls
        // through and is downloaded again.
        if (file.exists() && FileUtils.getFileLength(file) > 0) {
            FileUtils.getFileLength(file);
            callBack.onSuccess(path);
            return;
        }
        // Clears any stale or empty file so that the worker writes to a fresh one.
        FileUtils.createFileByDeleteOldFile(path);

        // The timer starts before the call is enqueued, so the reported cost includes time spent
        // waiting in the client's queue.
        final long startTs = System.currentTimeMillis();
        worker.downloadFile(url, path, new IWbProgressCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Utils.notifySuccess(callBack, result);

                // Elapsed milliseconds since startTs, reported with actionResult 0 and also
                // logged.
                long cost = System.currentTimeMillis() - startTs;
                ReportManager.getInstance().report(new ReportEvent("download")
                        .setActionResult(0)
                        .setActionInfo("downloadFile")
                        .setUrl(url)
                        .setTimeConsume(cost));
                Logger.i(tag, "downloadFile: " + url + ", cost: " + cost);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Deleting the file here means the next downloadFile call cannot mistake a partial
                // file for a cached one.
                FileUtils.deleteFile(file);
                Utils.notifyError(callBack, module + "downloadFile", errCode, errMsg + " url: " + url);
            }

            @Override
            public void onPrgress(int percent) {
                Utils.notifyProgress(callBack, percent);
            }
        });
    }


}
