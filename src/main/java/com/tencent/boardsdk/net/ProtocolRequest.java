package com.tencent.boardsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the whiteboard server. The URL names only the module, so the body starts with the
 * service and command: {"cmd": service, "sub_cmd": command}; callers add their fields to it.
 */
public class ProtocolRequest {
    private String service;
    private String command;
    private JSONObject body = new JSONObject();

    public ProtocolRequest(String service, String command) throws JSONException {
        this.service = service;
        this.command = command;
        body.put("cmd", service);
        body.put("sub_cmd", command);
    }

    public String getService() {
        return service;
    }

    public String getCommand() {
        return command;
    }

    public JSONObject getBody() {
        return body;
    }

    public JSONObject getRequestBody() {
        return body;
    }
}
