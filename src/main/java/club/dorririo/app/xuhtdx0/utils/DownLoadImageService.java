package club.dorririo.app.xuhtdx0.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads the images at urls, one after the other, on the thread that runs it. A picture for the
 * user (forApp false) goes to the public Pictures/ymzs folder and is announced to the media
 * scanner; one the app works on, such as a watermark logo (forApp true), goes to the app's files
 * folder ymzs. Each file keeps the bytes as served, under fileName when one is given, else under a
 * time-based name. When all are saved the callback gets the last image and its path (or the file
 * when it is no image); the first failure ends the run with onDownLoadFailed.
 */
public class DownLoadImageService implements Runnable {
    private final Context context;
    private final List<String> urls;
    private final boolean forApp;
    private final ImageDownLoadCallBack callBack;
    private final String fileName;

    /**
     * size is the callers' width or size text of the screen that asked; the saved files do not
     * depend on it.
     */
    public DownLoadImageService(Context context, List<String> urls, boolean forApp, String size,
                                ImageDownLoadCallBack callBack) {
        this(context, urls, forApp, size, callBack, null);
    }

    public DownLoadImageService(Context context, List<String> urls, boolean forApp, String size,
                                ImageDownLoadCallBack callBack, String fileName) {
        this.context = context;
        this.urls = urls;
        this.forApp = forApp;
        this.callBack = callBack;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        File last = null;
        Bitmap bitmap = null;
        try {
            for (int i = 0; i < urls.size(); i++) {
                last = download(urls.get(i), i);
                bitmap = BitmapFactory.decodeFile(last.getPath());
                if (!forApp) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(last)));
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            callBack.onDownLoadFailed();
            return;
        }
        if (last == null) {
            callBack.onDownLoadFailed();
        } else if (bitmap == null) {
            callBack.onDownLoadSuccess(last);
        } else {
            callBack.onDownLoadSuccess(bitmap, last.getPath());
        }
    }

    private File download(String url, int index) throws IOException {
        File dir = forApp ? new File(context.getFilesDir(), "ymzs")
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymzs");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        String name = fileName;
        if (name == null || name.isEmpty()) {
            String path = Uri.parse(url).getLastPathSegment();
            int dot = path == null ? -1 : path.lastIndexOf('.');
            String ext = dot >= 0 && path.length() - dot <= 5 ? path.substring(dot) : ".jpg";
            name = System.currentTimeMillis() + "_" + index + ext;
        }
        File file = new File(dir, name);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                try {
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
            }
        } finally {
            conn.disconnect();
        }
        return file;
    }

    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(File file);

        void onDownLoadSuccess(Bitmap bitmap, String path);

        void onDownLoadFailed();
    }
}
