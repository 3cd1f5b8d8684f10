// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib, not served): the gallery modes
// and the MIME type helpers. A LocalMedia's pictureType is a MIME type such as "image/jpeg".
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Images and videos. */
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    /** TYPE_VIDEO for "video/...", TYPE_AUDIO for "audio/...", TYPE_IMAGE for anything else. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }

    /** True when both MIME types are of the same kind (image, video or audio). */
    public static boolean mimeToEqual(String p1, String p2) {
        return pictureToVideo(p1) == pictureToVideo(p2);
    }
}
