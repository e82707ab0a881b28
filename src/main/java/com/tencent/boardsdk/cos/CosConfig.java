/*
 * Collects COS storage settings through chainable setters: temporary credentials, their expiry,
 * the bucket, a region and a base path. Strings start empty, the region as ap-shanghai and the
 * path as board, so a getter returns null only if a setter was given null.
 */
package com.tencent.boardsdk.cos;

/**
 * Where and with what temporary credentials files are stored in COS. Objects are keyed
 * cosPath/roomId/fileName.
 */
public class CosConfig {
    private String secrectId = "";
    private String secrectKey = "";
    private String sessionToken = "";
    /**
     * Stays 0 until setExpiredTime; the unit is whatever the caller passes.
     */
    private long expiredTime;
    private String bucket = "";
    /**
     * No setter exists for appId, region or cosPath, so they keep these initial values.
     */
    private String appId = "";
    private String region = "ap-shanghai";
    private String cosPath = "board";

    /**
     * Each setter returns this, so a config can be built in one chain such as new
     * CosConfig().setBucket(b).setSecrectId(id).
     */
    public CosConfig setSecrectId(String secrectId) {
        this.secrectId = secrectId;
        return this;
    }

    public CosConfig setSecrectKey(String secrectKey) {
        this.secrectKey = secrectKey;
        return this;
    }

    public CosConfig setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
        return this;
    }

    public CosConfig setBucket(String bucket) {
        this.bucket = bucket;
        return this;
    }

    public CosConfig setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        return this;
    }

    public String getSecrectId() {
        return secrectId;
    }

    public String getSecrectKey() {
        return secrectKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAppId() {
        return appId;
    }

    public String getRegion() {
        return region;
    }

    public String getCosPath() {
        return cosPath;
    }
}
