/*
 * Performs asynchronous HTTP work with a single OkHttp client that every call shares.
 * fetchPageCount reads the page count from a response header instead of the body. downloadFile
 * cancels the client's calls when any are queued, then starts a new transfer. startDownload
 * streams the body to disk in 2 KB chunks and reports percent progress when the length is known.
 * It deletes the target file on any failure.
 */
package com.tencent.boardsdk.download;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadWorker implements DownloadWorker {
    private static final String tag = "FileDownloadWorkder";

    private OkHttpClient client;

    public FileDownloadWorker() {
        // Waits up to 60 seconds for a connection and 30 seconds for each read or write. Every
        // request made through this worker uses these timeouts.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }


    @Override
    public void fetchPageCount(final String url, final IWbCallBack<Integer> callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(tag, "fetchPreviewFileTotalPage: onFailure: " + e.toString());
                Utils.notifyMainError(callback, "download", 30009,
                        "获取文档总页数失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The count comes from the "User-ReturnCode" header. The body is never read, so
                // the response is closed right away.
                String pageCount = response.headers().get("User-ReturnCode");
                response.close();
                Log.i(tag, "onResponse: total page: " + pageCount);

                // TextUtils.isDigitsOnly rejects a sign or any other character, so values such as
                // "-1" or "12a" are reported as error 30009, the same code used for a network
                // failure.
                if (pageCount == null || !TextUtils.isDigitsOnly(pageCount)) {
                    Utils.notifyMainError(callback, "download", 30009,
                            "获取文档总页数失败: User-ReturnCode: " + pageCount);
                } else {
                    Utils.notifySuccess(callback, Integer.valueOf(pageCount));
                }
            }
        });
    }

    @Override
    public void downloadFile(String url, final String path, final IWbProgressCallBack<String> callBack) {
        // queuedCallsCount counts only calls waiting in the dispatcher. OkHttp's cancelAll also
        // cancels running calls, including pending page-count requests, and their callbacks then
        // take the failure path.
        if (client.dispatcher().queuedCallsCount() > 0) {
            Log.i(tag, "downloadFile: cancel call request before");
            client.dispatcher().cancelAll();
        }

        startDownload(url, path, callBack);
    }

    @Override
    public void startDownload(final String url, final String path, final IWbProgressCallBack<String> callback) {
        final File file = new File(path);

        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(tag, "downloadFile: onFailure: " + e.toString() + " url: " + url);
                FileUtils.deleteFile(file);
                Utils.notifyMainError(callback, "download", 30005,
                        "download file failed: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status is thrown as an IOException, so it goes through the same
                    // delete-and-notify path as a read failure.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("unexpected response code: " + response.code());
                    }
                    // OkHttp returns -1 when the length is unknown. The total > 0 check then skips
                    // progress, and the download still completes.
                    long total = response.body().contentLength();
                    long current = 0;
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        if (total > 0) {
                            // Multiplying before dividing keeps integer precision. For example,
                            // 2048 bytes of 10000 gives 204800 / 10000 = 20 percent.
                            long progress = (current * 100) / total;
                            Utils.notifyMainProgress(callback, (int) progress);
                        }
                    }
                    fos.flush();
                    // Reports the absolute path, which can differ from the given path when that
                    // path is relative.
                    Utils.notifyMainSuccess(callback, file.getAbsolutePath());

                } catch (IOException e) {
                    Logger.e(tag, "downloadFile url: " + url + "\n exception: ", e);
                    FileUtils.deleteFile(file);
                    Utils.notifyMainError(callback, "download", 30005,
                            "download file failed: " + e.toString());
                } finally {
                    // Closes both streams. A close failure is only logged and does not change the
                    // result already reported.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        Logger.e(tag, "downloadFile exception", e);
                    }
                }
            }
        });
    }
}
