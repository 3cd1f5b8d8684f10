// Stand-in for PictureSelector's constants (com.luck.picture.lib, a modified 2.2.x build; not served).
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** The request code the callers use for the picker (they also write it as 188). */
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** What PictureMimeType.pictureToVideo returns for each kind of media. */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureConfig() {
    }
}
