// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib, not served): the picker's
// settings, chained, and forResult, which opens the picker (PictureSelectorActivity) for a result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import static com.luck.picture.lib.PictureSelectorActivity.*;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mode) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(EXTRA_MODE, MODE_PICK)
                .putExtra(EXTRA_MIME, mode);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra(EXTRA_THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(EXTRA_MAX, maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        intent.putExtra(EXTRA_MIN, minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        intent.putExtra(EXTRA_SPAN, imageSpanCount);
        return this;
    }

    /** PictureConfig.SINGLE returns on the first tap; MULTIPLE collects up to maxSelectNum. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(EXTRA_SELECTION_MODE, selectionMode);
        return this;
    }

    /** The picker's own preview options: it has no preview, a tap selects. */
    public PictureSelectionModel previewImage(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    /** Offers a tile that takes a picture with the camera app. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        intent.putExtra(EXTRA_CAMERA, isCamera);
        return this;
    }

    /** Crops each picked picture to the aspect ratio (withAspectRatio) into LocalMedia.cutPath. */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        intent.putExtra(EXTRA_CROP, enableCrop);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        intent.putExtra(EXTRA_RATIO_X, aspectRatioX).putExtra(EXTRA_RATIO_Y, aspectRatioY);
        return this;
    }

    /** The picked files are handed back as they are. */
    public PictureSelectionModel compress(boolean isCompress) {
        return this;
    }

    /** An option of the library build the code was written for; the files are handed back as they are. */
    public PictureSelectionModel isCopy(boolean isCopy) {
        return this;
    }

    /** The size the grid's thumbnails are loaded at. */
    public PictureSelectionModel glideOverride(int width, int height) {
        intent.putExtra(EXTRA_THUMB_W, width).putExtra(EXTRA_THUMB_H, height);
        return this;
    }

    /** Whether GIF pictures are listed. */
    public PictureSelectionModel isGif(boolean isGif) {
        intent.putExtra(EXTRA_GIF, isGif);
        return this;
    }

    /** Videos can be picked together with other items (they can anyway here). */
    public PictureSelectionModel isVideoMultiple(boolean isVideoMultiple) {
        return this;
    }

    /** Items shown as already picked. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        if (selectionMedia != null) {
            intent.putExtra(EXTRA_MEDIAS, new ArrayList<>(selectionMedia));
        }
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
