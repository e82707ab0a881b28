/*
 * Holds a command and sub-command pair and turns them into a JSON object under the keys "cmd" and
 * "sub_smd".
 */
package com.tencent.ticsdk.http;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdHeader
{

    private String cmd;
    private String subCmd;

    public CmdHeader(String cmd, String subCmd)
    {
        this.cmd = cmd;
        this.subCmd = subCmd;
    }

    public String getCmd()
    {
        return cmd;
    }

    public String getSubCmd()
    {
        return subCmd;
    }

    /**
     * Builds a new object on each call. A null field leaves its key out, since JSONObject.put with
     * a null value removes the key.
     */
    public JSONObject getJsonObject() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", cmd);
        jsonObject.put("sub_smd", subCmd);
        return jsonObject;
    }
}
