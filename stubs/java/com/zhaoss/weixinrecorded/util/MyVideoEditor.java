// Stand-in for WeiXinRecorded's MyVideoEditor (com.zhaoss.weixinrecorded, ffmpeg through native
// libraries; not served). Without a native video editor, the jobs give the input video back unchanged:
// it is copied to the output path, the progress listener hears 100, and a log line says so.
package com.zhaoss.weixinrecorded.util;

import android.util.Log;

import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyVideoEditor extends VideoEditor {
    private static final String TAG = "MyVideoEditor";

    /**
     * Would draw the picture imagePath over the video at (x, y) into dstPath. Here dstPath gets the
     * video unchanged. Returns dstPath.
     */
    public String executeOverLayVideoFrame(String dstPath, String videoPath, String imagePath, int x, int y) throws IOException {
        Log.w(TAG, "stand-in: no native video editor; the watermark " + imagePath + " is not drawn, "
                + dstPath + " is the input video " + videoPath + " unchanged");
        copy(videoPath, dstPath);
        return dstPath;
    }

    /** Would scale the video to width x height into dstPath. Here dstPath gets the video unchanged. */
    public String executeScaleVideoFrame(String videoPath, int width, int height, String dstPath) throws IOException {
        Log.w(TAG, "stand-in: no native video editor; " + dstPath + " is the input video " + videoPath
                + " unscaled (asked for " + width + "x" + height + ")");
        copy(videoPath, dstPath);
        return dstPath;
    }

    private void copy(String from, String to) throws IOException {
        reportProgress(0);
        if (!new File(from).getCanonicalPath().equals(new File(to).getCanonicalPath())) {
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        reportProgress(100);
    }
}
