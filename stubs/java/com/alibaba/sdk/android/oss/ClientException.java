package com.alibaba.sdk.android.oss;

/** Stand-in for the OSS SDK's ClientException (see OSSClient): a failure on this side, such as an unreadable file. */
public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
