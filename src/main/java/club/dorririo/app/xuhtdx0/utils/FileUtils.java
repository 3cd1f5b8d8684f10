package club.dorririo.app.xuhtdx0.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Folders and file sizes.
 */
public class FileUtils {

    /** Makes the folder at path with its parents when missing; returns it. */
    public static File createDirFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A byte count as B, KB, MB or GB with two decimals at most, e.g. 1536 gives "1.5KB". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
