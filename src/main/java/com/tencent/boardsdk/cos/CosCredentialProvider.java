package com.tencent.boardsdk.cos;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

/**
 * Temporary COS credentials given by the server: id, key, session token and expiry.
 */
public class CosCredentialProvider implements QCloudCredentialProvider
{
    private final String secretId;
    private final String secretKey;
    private final String sessionToken;
    private final long expiredTime;

    public CosCredentialProvider(String secretId, String secretKey, String sessionToken, long expiredTime)
    {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
        this.expiredTime = expiredTime;
    }
}
