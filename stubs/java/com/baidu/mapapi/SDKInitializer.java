// Stand-in for the Baidu map SDK (com.baidu.mapapi, an online map service on native libraries; not served).
// Nothing is loaded or registered.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
