package club.dorririo.app.xuhtdx0.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The pixels of the Glide transformations: rounded (and kept) corners, and the blur. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformationsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cornersAreRoundedExceptTheKeptOnes() {
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        CornerTransform round = new CornerTransform(context, 10);
        Bitmap all = round.transform(new BitmapPoolAdapter(), red, 100, 100);
        assertEquals(0, Color.alpha(all.getPixel(0, 0)));
        assertEquals(0, Color.alpha(all.getPixel(99, 99)));
        assertEquals(Color.RED, all.getPixel(50, 50));
        assertEquals(Color.RED, all.getPixel(50, 0));

        // glideLoadLtLm's flags: the right-hand corners stay square.
        CornerTransform left = new CornerTransform(context, 10);
        left.setExceptCorner(false, true, false, true);
        Bitmap leftOnly = left.transform(new BitmapPoolAdapter(), red, 100, 100);
        assertEquals(0, Color.alpha(leftOnly.getPixel(0, 0)));
        assertEquals(0, Color.alpha(leftOnly.getPixel(0, 99)));
        assertEquals(Color.RED, leftOnly.getPixel(99, 0));
        assertEquals(Color.RED, leftOnly.getPixel(99, 99));
    }

    @Test
    public void blurMixesAcrossAnEdge() {
        Bitmap half = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.WHITE);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 200; y++) {
                half.setPixel(x, y, Color.BLACK);
            }
        }
        Bitmap blurred = new BlurTransformation(context, 25).transform(new BitmapPoolAdapter(), half, 200, 200);
        int w = blurred.getWidth(), y = blurred.getHeight() / 2;
        int leftEdge = Color.red(blurred.getPixel(0, y));
        int middle = Color.red(blurred.getPixel(w / 2, y));
        int rightEdge = Color.red(blurred.getPixel(w - 1, y));
        assertTrue(middle > 60 && middle < 195);
        assertTrue(leftEdge < middle && middle < rightEdge);
        assertEquals(255, Color.alpha(blurred.getPixel(w / 2, y)));
    }
}
