// Stand-in for libyuv's LibyuvUtil (com.libyuv, native code only; not served). It loads no native
// library; nothing here converts frames.
package com.libyuv;

import android.util.Log;

public final class LibyuvUtil {
    private LibyuvUtil() {
    }

    public static void loadLibrary() {
        Log.i("LibyuvUtil", "stand-in: libyuv is not loaded");
    }
}
