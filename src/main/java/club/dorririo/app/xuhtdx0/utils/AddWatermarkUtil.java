package club.dorririo.app.xuhtdx0.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds the tiled watermark layer of a picture or video of width x height: the logo, scaled to a
 * quarter of the width, repeated over a transparent canvas in the arrangement of the user's
 * watermark type (Utils.scaleImage draws the arrangements). The layer of a screen that lets the
 * user drag it (type 2) is a fifth taller than the picture; the others are as tall as it.
 */
public class AddWatermarkUtil {

    /** The layer for a video: saved to filesDir/ymzs/myshuiyin.png and sent to handler as what 10. */
    public static Bitmap createWaterMaskImage(Context context, int width, int height, Bitmap logo, int wxType, Handler handler) {
        return tile(context, 1, width, height, logo, wxType, handler);
    }

    public static Bitmap createWaterMaskImage(Context context, int type, int width, int height, Bitmap logo, int wxType, Handler handler) {
        return tile(context, type, width, height, logo, wxType, handler);
    }

    public static Bitmap createWaterMaskImage(Context context, int type, int width, int height, Bitmap logo, int wxType) {
        return tile(context, type, width, height, logo, wxType, null);
    }

    public static Bitmap createWaterMaskImage(int width, int height, Bitmap logo, int wxType) {
        return tile(ActivityUtils.peek(), 1, width, height, logo, wxType, null);
    }

    /** v1 / v2 rounded half up to scale decimals. */
    public static double div(int v1, int v2, int scale) {
        return Utils.div(v1, v2, scale);
    }

    private static Bitmap tile(Context context, int type, int width, int height, Bitmap logo, int wxType, Handler handler) {
        int canvasHeight = type == 2 ? height + height / 5 : height;
        Bitmap layer = Bitmap.createBitmap(width, canvasHeight, Bitmap.Config.ARGB_8888);
        File dir = new File(context.getFilesDir(), "ymzs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File logoFile = new File(dir, "logo_src.png");
        try (FileOutputStream out = new FileOutputStream(logoFile)) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return layer;
        }
        int scaleW = Math.max(1, width / 4);
        int scaleH = Math.max(1, logo.getHeight() * scaleW / logo.getWidth());
        Utils.scaleImage(context, logoFile.getPath(), new File(dir, "logo_scaled.png"), scaleW, scaleH, layer, 0,
                width, height, wxType, handler != null ? handler : new Handler(Looper.getMainLooper()));
        return layer;
    }
}
