package club.dorririo.app.xuhtdx0.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Runs an ffmpeg-style command line in the calling thread, reporting through KitInterface. No
 * ffmpeg is on board, so it does the one job the app gives it that the platform can do: resizing
 * an image ("-i in -vf scale=W:H out" or "-i in -s WxH out"; a -1 side keeps the aspect ratio),
 * written as PNG, JPEG or WEBP by the output's extension. Any other input or command ends with
 * code 1 and no output; success ends with code 0.
 */
public class FFmpegKit {

    public static void execute(String[] commands, KitInterface kitInterface) {
        kitInterface.onStart();
        kitInterface.onEnd(run(commands));
    }

    private static int run(String[] cmd) {
        String in = null;
        String size = null;
        String out = cmd.length > 0 ? cmd[cmd.length - 1] : null;
        for (int i = 0; i < cmd.length - 1; i++) {
            if (cmd[i].equals("-i")) {
                in = cmd[i + 1];
            } else if (cmd[i].equals("-s")) {
                size = cmd[i + 1].replace('x', ':');
            } else if (cmd[i].equals("-vf") && cmd[i + 1].startsWith("scale=")) {
                size = cmd[i + 1].substring("scale=".length());
            }
        }
        if (in == null || size == null || out == null || out.equals(in)) {
            return 1;
        }
        Bitmap src = BitmapFactory.decodeFile(in);
        if (src == null) {
            return 1;
        }
        String[] wh = size.split(":");
        int w;
        int h;
        try {
            w = Integer.parseInt(wh[0].trim());
            h = Integer.parseInt(wh[1].trim());
        } catch (RuntimeException e) {
            return 1;
        }
        if (w <= 0 && h <= 0) {
            return 1;
        } else if (w <= 0) {
            w = Math.max(1, src.getWidth() * h / src.getHeight());
        } else if (h <= 0) {
            h = Math.max(1, src.getHeight() * w / src.getWidth());
        }
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        String lower = out.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? Bitmap.CompressFormat.JPEG
                : lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG;
        try (OutputStream os = new FileOutputStream(out)) {
            return scaled.compress(format, 100, os) ? 0 : 1;
        } catch (IOException e) {
            return 1;
        }
    }

    public interface KitInterface {
        void onStart();

        void onProgress(int progress);

        void onEnd(int result);
    }
}
