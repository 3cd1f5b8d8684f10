package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.ToolFragmentNew;

import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A prompt typed in the tools tab's AI screen is translated, turned into a picture, and a
 * long press saves the picture to the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiPhotosActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aPromptBecomesAPictureSavedToTheAlbum() throws Exception {
        AppFlow.signIn("13915490001", "pw490001", "生图");
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.settle(300);
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.ai_ll);
        Activity ai = AppFlow.next(main);
        ((EditText) ai.findViewById(R.id.url_et)).setText("海边的粉色樱花");
        AppFlow.click(ai, R.id.go_tv);
        ImageView photo = ai.findViewById(R.id.photo_view);
        AppFlow.waitFor(photo::isLongClickable);
        photo.performLongClick();
        AppFlow.waitFor(() -> "下载保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymzs").listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(512, picture.getWidth());
    }

    @Test
    public void aTranslationThatCannotConnectIsShown() throws Exception {
        AppFlow.start();
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String translate = System.getProperty("xuhtdx0.translate.url");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        System.setProperty("xuhtdx0.translate.url", "http://127.0.0.1:" + closed + "/api/trans/vip/translate");
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            Activity ai = Robolectric.buildActivity(AiPhotosActivity.class).setup().get();
            ((EditText) ai.findViewById(R.id.url_et)).setText("海边的粉色樱花");
            AppFlow.click(ai, R.id.go_tv);
            AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || !crashes.isEmpty());
            assertEquals(Collections.emptyList(), crashes);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(":" + closed));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            System.setProperty("xuhtdx0.translate.url", translate);
        }
    }

    @Test
    public void anEmptyPromptAsksForOne() {
        AppFlow.start();
        Activity ai = Robolectric.buildActivity(AiPhotosActivity.class).setup().get();
        AppFlow.click(ai, R.id.go_tv);
        assertEquals("请输入提示词", ShadowToast.getTextOfLatestToast());
        assertTrue(!((ImageView) ai.findViewById(R.id.photo_view)).isLongClickable());
    }
}
