/*
 * Singleton front end that turns cache requests into intents for `CacheHandlerService`. Each
 * request sets an "action" extra, plus "url" or "urls" where needed, and starts the service. The
 * service handles them in arrival order.
 */
package com.tencent.boardsdk.cache;

import android.content.Intent;

import com.tencent.boardsdk.BoardSDK;

import java.util.ArrayList;

/**
 * 缓存管理工具类
 */
public class CacheManager {
    public static volatile CacheManager instance;
    private static final byte[] lock = new byte[1];

    private CacheManager() {}

    /**
     * Double-checked locking on a volatile field, as in `ReportHandler`.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public void requestDownload(String url) {
        Intent intent = new Intent(BoardSDK.getInstance().getContext(), CacheHandlerService.class);
        intent.putExtra("action", CacheHandlerService.ACTION_DOWNLOAD);
        intent.putExtra("url", url);
        BoardSDK.getInstance().getContext().startService(intent);
    }

    /**
     * Uses a fixed 18000 ms (18 second) delay before queuing the batch.
     */
    public void batchDownload(final ArrayList<String> urls) {
        batchDownloadDelayed(urls, 18000L);
    }

    /**
     * The intent is built when the delayed runnable runs, so the list contents at that time are
     * what get queued.
     */
    public void batchDownloadDelayed(final ArrayList<String> urls, long delayed) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BoardSDK.getInstance().getContext(), CacheHandlerService.class);
                intent.putExtra("action", CacheHandlerService.ACTION_BATCH_DOWNLOAD);
                intent.putStringArrayListExtra("urls", urls);
                BoardSDK.getInstance().getContext().startService(intent);
            }
        }, delayed);
    }

    public void cancelBatch() {
        CacheHandlerService.cancelBatch();
    }

    /**
     * Raising the cancel flag first makes a batch already running stop at its next URL. The clear
     * intent then resets the flag once the service reaches it, after earlier queued intents.
     */
    public void clearCache() {
        CacheHandlerService.cancelBatch();
        Intent intent = new Intent(BoardSDK.getInstance().getContext(), CacheHandlerService.class);
        intent.putExtra("action", CacheHandlerService.ACTION_CLEAR);
        BoardSDK.getInstance().getContext().startService(intent);
    }

}
