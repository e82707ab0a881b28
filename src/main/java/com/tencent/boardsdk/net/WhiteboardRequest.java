/*
 * Holds a whiteboard request's operation name, path and JSON body string, with setters that return
 * this for chaining.
 */
package com.tencent.boardsdk.net;

public class WhiteboardRequest {
    private String operation;
    private String path;
    private String body;


    public WhiteboardRequest(String operation, String path, String body) {
        this.operation = operation;
        this.path = path;
        this.body = body;
    }

    public WhiteboardRequest setOperation(String operation) {
        this.operation = operation;
        return this;
    }

    public String getOperation() {
        return this.operation;
    }

    public WhiteboardRequest setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public WhiteboardRequest setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * The body must be non-null, because WhiteboardHttpClient calls getBytes on it before posting.
     */
    public String getBody() {
        return body;
    }
}
