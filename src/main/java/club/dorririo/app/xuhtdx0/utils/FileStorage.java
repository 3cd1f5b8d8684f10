package club.dorririo.app.xuhtdx0.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Where the camera writes a new avatar photo: a time-named jpg in the "icon" folder of the app's
 * folder on external storage (inside the FileProvider's external-path).
 */
public class FileStorage {
    private final File iconDir;

    public FileStorage() {
        iconDir = new File(Environment.getExternalStorageDirectory(), "ymzs/icon");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
    }

    public File createIconFile() {
        File file = new File(iconDir, System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
