/*
 * Queue-based service that handles clearing and download requests one intent at a time on
 * `IntentService`'s worker thread. Clearing deletes files older than three days from the cache's
 * "boardsdk" folder. Downloads save a URL to that folder under a name derived from its hash. Batch
 * downloads pause between URLs and stop once the static cancel flag is set. That flag is raised by
 * `cancelBatch` and lowered only when a clear intent is handled.
 */
package com.tencent.boardsdk.cache;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.download.FileDownloadWorker;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * 缓存管理服务，以IntentService方式依次处理清理与下载请求
 */
public class CacheHandlerService extends IntentService {

    private final static String TAG = "CacheHandlerService";

    /**
     * 3 days as milliseconds: 24*60*60*1000*3 = 259,200,000.
     */
    private final static long EXPIRE_MS = 24L * 60 * 60 * 1000 * 3; // 三天前的缓存删除
    private final static int BATCH_INTERVAL_MS = 100; // 批量下载任务间隔

    public final static int ACTION_CLEAR = 1;
    public final static int ACTION_DOWNLOAD = 2;
    public final static int ACTION_BATCH_DOWNLOAD = 3;

    /**
     * Static and volatile so a `cancelBatch` call from another thread is seen by the worker loop.
     * It stays true until an `ACTION_CLEAR` intent runs, so batches handled before then download
     * nothing.
     */
    private volatile static boolean batchCancelled = false;

    private String cacheDir;
    private FileDownloadWorker downloader = new FileDownloadWorker();

    public static void cancelBatch() {
        batchCancelled = true;
    }

    public CacheHandlerService() {
        super("CacheHandlerService");
    }

    /**
     * Resolves and creates the cache folder on first use. An existing target file counts as
     * already cached, so the download is skipped.
     */
    private void downloadFile(final String url) {
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = BoardSDK.getInstance().getContext().getCacheDir().getPath() + "/boardsdk/";
            FileUtils.createOrExistsDir(cacheDir);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // File name is the URL's `hashCode`, which can be negative, e.g. "-123.png"; URLs with
        // equal hashes share one file.
        final String path = cacheDir + url.hashCode() + ".png";
        if (!FileUtils.isFileExists(path) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            downloader.startDownload(url, path, new IWbProgressCallBack() {
                public void logDownload(String message) {
                    Logger.i(TAG, "downloadFile: " + url);
                }

                @Override
                public void onPrgress(int prgress) {

                }

                @Override
                public void onSuccess(Object data) {
                    downloadFile((String) data);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    // Removing the partial file keeps the existence check from later treating a
                    // failed download as cached.
                    FileUtils.deleteFile(path);
                    Logger.e(TAG, "downloadFile: url: " + url + " onError: " + errMsg);
                }
            });
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // An intent without an "action" extra is handled as a clear.
        switch (intent.getIntExtra("action", ACTION_CLEAR)) {
            case ACTION_CLEAR:
                batchCancelled = false; // 重置批量下载的取消标记
                FileUtils.deleteFilesInDirWithFilter(getApplicationContext().getCacheDir().getPath() + "/boardsdk/",
                        new ExpiredFileFilter());
                break;
            case ACTION_DOWNLOAD:
                downloadFile(intent.getStringExtra("url"));
                break;
            case ACTION_BATCH_DOWNLOAD:
                for (String url : intent.getStringArrayListExtra("urls")) {
                    try {
                        // The pause comes before every URL, including the first; an interrupt is
                        // ignored and the loop goes on.
                        Thread.sleep(BATCH_INTERVAL_MS);
                    } catch (InterruptedException e) { }
                    if (batchCancelled) {
                        Logger.i(TAG, "cancel batch download.");
                        break;
                    }
                    downloadFile(url);
                }
                break;
            default:
                Log.i(TAG, "onHandleIntent: not support action");
                break;
        }
    }

    /**
     * Accepts files whose last modification is more than `EXPIRE_MS` before now.
     */
    private class ExpiredFileFilter implements FileFilter {

        @Override
        public boolean accept(File file) {
            return (System.currentTimeMillis() - file.lastModified()) > EXPIRE_MS;
        }
    }

}
