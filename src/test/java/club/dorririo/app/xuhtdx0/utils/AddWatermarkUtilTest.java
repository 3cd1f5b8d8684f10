package club.dorririo.app.xuhtdx0.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The watermark layer: the logo, a quarter of the width wide, tiled over a transparent canvas in
 * the arrangement of the watermark type. With a 400x300 picture and an 80x40 logo the tiles are
 * 100x50 and the first row starts at y = 50.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddWatermarkUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap redLogo() {
        Bitmap logo = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        return logo;
    }

    @Test
    public void theLogoIsTiledByTheWatermarkType() {
        // Type 2: rows start at the left edge.
        Bitmap layer = AddWatermarkUtil.createWaterMaskImage(context, 2, 400, 300, redLogo(), 2);
        assertEquals(400, layer.getWidth());
        assertEquals(360, layer.getHeight()); // a fifth taller, to drag it
        assertEquals(0, Color.alpha(layer.getPixel(10, 10)));
        assertEquals(Color.RED, layer.getPixel(10, 60));
        assertEquals(Color.RED, layer.getPixel(90, 95));
        assertEquals(0, Color.alpha(layer.getPixel(10, 120)));

        // Type 1: the first row starts half a tile in.
        Bitmap staggered = AddWatermarkUtil.createWaterMaskImage(context, 1, 400, 300, redLogo(), 1);
        assertEquals(300, staggered.getHeight());
        assertEquals(0, Color.alpha(staggered.getPixel(10, 60)));
        assertEquals(Color.RED, staggered.getPixel(60, 60));
    }

    @Test
    public void typesWithLinesJoinEveryRowOfTiles() {
        // Type 6: tiles at x = 10, 150, 290 in rows at y = 50, 142, 234; lines join them.
        Bitmap layer = AddWatermarkUtil.createWaterMaskImage(context, 1, 400, 300, redLogo(), 6);
        assertEquals(Color.RED, layer.getPixel(20, 60));
        assertTrue(Color.alpha(layer.getPixel(60, 20)) > 0); // above the first row
        assertTrue(Color.alpha(layer.getPixel(130, 75)) > 0); // beside the first row
        assertTrue(Color.alpha(layer.getPixel(60, 120)) > 0); // between the first and second row
        assertTrue(Color.alpha(layer.getPixel(130, 167)) > 0); // beside the second row
    }

    @Test
    public void theVideoLayerIsSavedAndHandedOnAsMessage10() {
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        AddWatermarkUtil.createWaterMaskImage(context, 400, 300, redLogo(), 2, handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(10, got.get(0).what);
        Bitmap saved = BitmapFactory.decodeFile((String) got.get(0).obj);
        assertNotNull(saved);
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(10, 60));
    }

    @Test
    public void ffmpegKitResizesPicturesAndRefusesTheRest() throws Exception {
        File in = new File(context.getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File out = new File(context.getCacheDir(), "out.png");
        final int[] end = {-1};
        FFmpegKit.KitInterface kit = new FFmpegKit.KitInterface() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onEnd(int result) {
                end[0] = result;
            }
        };
        FFmpegKit.execute(new String[]{"ffmpeg", "-i", in.getPath(), "-vf", "scale=50:-1", out.getPath()}, kit);
        assertEquals(0, end[0]);
        Bitmap scaled = BitmapFactory.decodeFile(out.getPath());
        assertEquals(50, scaled.getWidth());
        assertEquals(25, scaled.getHeight());

        File video = new File(context.getCacheDir(), "v.mp4");
        new FileOutputStream(video).close();
        FFmpegKit.execute(new String[]{"ffmpeg", "-y", "-i", video.getPath(), "-s", "100x100", out.getPath() + ".mp4"}, kit);
        assertEquals(1, end[0]);
    }

    @Test
    public void divRoundsHalfUp() {
        assertEquals(0.67, AddWatermarkUtil.div(2, 3, 2), 0);
        assertEquals(2.5, AddWatermarkUtil.div(1000, 400, 2), 0);
    }
}
