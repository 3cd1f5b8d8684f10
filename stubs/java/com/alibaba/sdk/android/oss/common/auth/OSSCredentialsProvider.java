package com.alibaba.sdk.android.oss.common.auth;

/**
 * The credential provider type under the name CreateLMQActivity uses (with an "s"), which no OSS
 * release has; here it is one more name of OSSCredentialProvider (see OSSClient).
 */
public interface OSSCredentialsProvider extends OSSCredentialProvider {
}
