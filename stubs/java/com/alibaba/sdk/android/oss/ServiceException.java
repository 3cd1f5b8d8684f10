package com.alibaba.sdk.android.oss;

/** Stand-in for the OSS SDK's ServiceException (see OSSClient): the store refused a request. */
public class ServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String hostId;

    public ServiceException(int statusCode, String message, String errorCode, String requestId, String hostId) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return "<Error><Code>" + errorCode + "</Code><Message>" + getMessage() + "</Message><RequestId>"
                + requestId + "</RequestId><HostId>" + hostId + "</HostId></Error>";
    }
}
