package com.alibaba.sdk.android.oss.common;

import android.util.Log;

/** Stand-in for the OSS SDK's log helper (see OSSClient): writes to the Android log. */
public class OSSLog {
    public static void logInfo(String msg) {
        Log.i("OSS", msg);
    }
}
