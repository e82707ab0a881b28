/*
 * Holds service operation names. WhiteboardHttpClient accepts only the two "open_" ones.
 */
package com.tencent.boardsdk.net;

public class ServiceNames {
    public static final String openConfService = "open_conf_svc";
    public static final String openCosService = "open_cos_svc";
    public static final String whiteboardService = "whiteboard";
    public static final String whitelistService = "whitelist";
    public static final String cosService = "cos";
}
