// Stand-in for LanSoEditor (com.lansosdk.videoeditor, a proprietary video SDK on native libraries; not
// served). Nothing native is loaded; the video jobs run on MyVideoEditor's plain stand-in.
package com.lansosdk.videoeditor;

import android.content.Context;
import android.util.Log;

public final class LanSoEditor {
    private LanSoEditor() {
    }

    public static void initSDK(Context context, String key) {
        Log.i("LanSoEditor", "stand-in: no native video SDK is loaded");
    }
}
