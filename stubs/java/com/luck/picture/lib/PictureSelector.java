// Stand-in for com.luck.picture.lib.PictureSelector (PictureSelector, a modified 2.2.x build; not
// served): the entry point. openGallery opens the picker on the device's media store
// (PictureSelectorActivity); the picked items come back to onActivityResult, where
// obtainMultipleResult reads them. openExternalPreview shows a list of pictures (local paths or URLs),
// externalPictureVideo / externalPictureAudio play one file or URL.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final String EXTRA_RESULT = "com.luck.picture.lib.result";

    private final Activity activity;
    private int themeStyle;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The picker's settings; mode is PictureMimeType.ofAll() or ofImage(). */
    public PictureSelectionModel openGallery(int mode) {
        return new PictureSelectionModel(activity, mode);
    }

    /** The theme of the preview screen. */
    public PictureSelector themeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        openExternalPreview(position, medias, false);
    }

    /**
     * Shows the pictures from position on. The flag is an option of the library build the code was
     * written for; the preview here is the same either way.
     */
    public void openExternalPreview(int position, List<LocalMedia> medias, boolean flag) {
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MODE, PictureSelectorActivity.MODE_PREVIEW)
                .putExtra(PictureSelectorActivity.EXTRA_THEME, themeStyle)
                .putExtra(PictureSelectorActivity.EXTRA_POSITION, position)
                .putExtra(PictureSelectorActivity.EXTRA_MEDIAS, new ArrayList<>(medias)));
    }

    public void externalPictureVideo(String path) {
        play(path);
    }

    public void externalPictureAudio(String path) {
        play(path);
    }

    private void play(String path) {
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MODE, PictureSelectorActivity.MODE_PLAY)
                .putExtra(PictureSelectorActivity.EXTRA_PATH, path));
    }

    /** The result Intent of a picker: obtainMultipleResult reads the items back from it. */
    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putExtra(EXTRA_RESULT, new ArrayList<>(data));
    }

    /** The items picked, in the order they were picked; empty when there are none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Object list = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        return list instanceof List ? (List<LocalMedia>) list : new ArrayList<LocalMedia>();
    }
}
