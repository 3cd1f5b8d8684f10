package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Umeng share's image media (share-core, not served): holds the image the user
 * shares, given as a URL, a file or a resource.
 */
public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final Object source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    private UMImage thumb;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String toString() {
        return String.valueOf(source);
    }
}
