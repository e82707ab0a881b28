/*
 * Sends GET and POST requests with HttpURLConnection on a thread pool that init creates. init must
 * run first because config and executor stay null until then. Each request applies the configured
 * timeouts and any headers, and a POST also writes its body. Only status 200 counts as success,
 * and its body is read fully into a string. Every other status and every exception becomes error
 * 30010 with module "HTTP". The connection is disconnected in finally on every path.
 */
package com.tencent.boardsdk.net;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultHttpClient implements HttpClient {
    private static final String tag = "DefaultHttpClient";
    /**
     * The check is for exactly 200, so 201 or 204 go to the error callback.
     */
    private static final int httpOk = 200;
    private HttpConfig config = null;
    private ExecutorService executor = null;

    private void doGet(HttpRequest request, final IWbCallBack<String> callBack) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setDoInput(true);
            // Both timeouts come from the HttpConfig stored by init.
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());

            // Headers are optional; a null map sends only the connection's default properties.
            if (request.getHeaders() != null) {
                for (String key : request.getHeaders().keySet()) {
                    connection.setRequestProperty(key, request.getHeaders().get(key));
                }
            }

            int code = connection.getResponseCode();
            if (code == httpOk) {
                InputStream in = new BufferedInputStream(connection.getInputStream());
                // The bytes are decoded with the platform default charset.
                Utils.notifySuccess(callBack, new String(readStream(in)));
            } else {
                Utils.notifyError(callBack, "HTTP", 30010, "http error: " + code);
            }
        } catch (Exception e) {
            Utils.notifyError(callBack, "HTTP", 30010, "http exception happend: " + e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void doPost(HttpRequest request, final IWbCallBack<String> callBack) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());

            if (request.getHeaders() != null) {
                for (String key : request.getHeaders().keySet()) {
                    connection.setRequestProperty(key, request.getHeaders().get(key));
                }
            }

            // Content-Length is set from the body's byte count. A null body throws here, and the
            // catch below reports it.
            connection.setRequestProperty("Content-Length", String.valueOf(request.getBody().length));
            connection.getOutputStream().write(request.getBody());

            int code = connection.getResponseCode();
            if (code == httpOk) {
                InputStream in = new BufferedInputStream(connection.getInputStream());
                Utils.notifySuccess(callBack, new String(readStream(in)));
            } else {
                Utils.notifyError(callBack, "HTTP", 30010, "http error: " + code);
            }
        } catch (Exception e) {
            Utils.notifyError(callBack, "HTTP", 30010, "http exception happend: " + e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void init(HttpConfig config) {
        // A null config is replaced by the defaults, which means 2 threads and 10-second timeouts.
        if (config == null) {
            config = new HttpConfig();
        }
        this.config = config;

        // A threadCount of 2 or more gives a fixed pool of that size. A value of 1, 0 or a
        // negative number gives one worker thread, so those requests run one at a time in
        // submission order.
        if (config.getThreadCount() > 1) {
            Logger.i(tag, "init->multi-thread threads: " + config.getThreadCount());
            executor = Executors.newFixedThreadPool(config.getThreadCount());
        } else {
            Logger.i(tag, "init->single");
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void get2(final HttpRequest request, final IWbCallBack<String> callBack) {
        // Returns at once; doGet runs on the executor and reports through the callback.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doGet(request, callBack);
            }
        });
    }

    /**
     * Reads until end of stream in 1 KB chunks and closes the input stream before returning all
     * the bytes.
     */
    byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    @Override
    public void post(final HttpRequest request, final IWbCallBack<String> callBack) {
        // Returns at once; doPost runs on the executor and reports through the callback.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doPost(request, callBack);
            }
        });
    }

}
