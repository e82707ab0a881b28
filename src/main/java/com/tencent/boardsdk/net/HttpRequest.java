/*
 * A mutable holder for one HTTP request's url, raw body bytes and headers.
 */
package com.tencent.boardsdk.net;

import java.util.HashMap;
import java.util.Map;

/**
 * URL, headers and body of one HTTP request.
 */
public class HttpRequest {
    private String url;
    private byte[] body;
    /**
     * Starts empty; putting the same key twice keeps only the last value.
     */
    private Map<String, String> headers = new HashMap<>();

    /**
     * Returns this so that headers chain; getHeaders hands out this same map, so changes made
     * through it affect the request.
     */
    public HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
