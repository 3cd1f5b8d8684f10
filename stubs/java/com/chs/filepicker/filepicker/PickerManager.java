// Stand-in for the chs file picker's PickerManager (com.chs.filepicker, not served): holds the files
// picked in FilePickerActivity; the callers read and clear the list itself.
package com.chs.filepicker.filepicker;

import com.chs.filepicker.filepicker.model.FileEntity;

import java.util.ArrayList;

public class PickerManager {
    private static final PickerManager INSTANCE = new PickerManager();

    public ArrayList<FileEntity> files = new ArrayList<>();

    private PickerManager() {
    }

    public static PickerManager getInstance() {
        return INSTANCE;
    }
}
