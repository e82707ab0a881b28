/*
 * Holds the settings that DefaultHttpClient.init reads. Setters return this so they can be
 * chained, and the defaults are 2 threads with 10000 ms timeouts.
 */
package com.tencent.boardsdk.net;

public class HttpConfig {
    private int threadCount = 2;
    /**
     * The timeout values are in milliseconds because they go straight to HttpURLConnection's
     * timeout setters.
     */
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 10 * 1000;

    public int getThreadCount() {
        return threadCount;
    }

    public HttpConfig setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public HttpConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }
}
