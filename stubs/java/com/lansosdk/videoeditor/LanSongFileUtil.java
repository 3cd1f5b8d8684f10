// Stand-in for LanSoEditor's LanSongFileUtil (com.lansosdk.videoeditor, not served): the folder for
// the SDK's work files. The stand-in writes none.
package com.lansosdk.videoeditor;

public final class LanSongFileUtil {
    private static String fileDir = "";

    private LanSongFileUtil() {
    }

    public static void setFileDir(String dir) {
        fileDir = dir == null ? "" : dir;
    }
}
