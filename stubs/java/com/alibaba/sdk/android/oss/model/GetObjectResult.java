package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

/** Stand-in for the OSS SDK's download result (see OSSClient): the object's bytes as a stream. */
public class GetObjectResult {
    private final InputStream objectContent;
    private final long contentLength;
    private final String requestId;

    public GetObjectResult(InputStream objectContent, long contentLength, String requestId) {
        this.objectContent = objectContent;
        this.contentLength = contentLength;
        this.requestId = requestId;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getRequestId() {
        return requestId;
    }
}
