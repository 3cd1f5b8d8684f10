package com.aliyun.svideo.common.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the Aliyun short-video demo's ToastUtils (a source module, not served): shows a toast. */
public class ToastUtils {
    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
