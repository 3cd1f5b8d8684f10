// Stand-in for the chs file picker's FileEntity (com.chs.filepicker, not served): one picked file.
package com.chs.filepicker.filepicker.model;

import java.io.File;

public class FileEntity {
    private final String name;
    private final String path;

    public FileEntity(File file) {
        name = file.getName();
        path = file.getPath();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
