// Stand-in for Tencent Cloud's QCloudCredentialProvider: what signs COS requests. The COS stand-in stores files
// in the backend stand-in's file store, which asks for no signature, so nothing is read from a provider.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
}
