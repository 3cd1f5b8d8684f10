package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the OSS SDK's provider that gets STS credentials from the app server (see
 * OSSClient). The store on this machine asks for no credentials, so the STS address is only kept.
 */
public class OSSAuthCredentialsProvider implements OSSCredentialsProvider {
    private final String authServerUrl;

    public OSSAuthCredentialsProvider(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }
}
