package club.dorririo.app.xuhtdx0.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Downloads to files, from a small HTTP server on this machine: /img.png, /doc.txt, else 404. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private byte[] png;
    private final byte[] doc = "承诺书".getBytes();

    @Before
    public void serve() throws Exception {
        Bitmap b = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        png = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/img.png") ? png : path.equals("/doc.txt") ? doc : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the service here and records what it called back. */
    private static class Result implements DownLoadImageService.ImageDownLoadCallBack {
        Bitmap bitmap;
        String path;
        File file;
        int failed;

        @Override
        public void onDownLoadSuccess(File file) {
            this.file = file;
        }

        @Override
        public void onDownLoadSuccess(Bitmap bitmap, String path) {
            this.bitmap = bitmap;
            this.path = path;
        }

        @Override
        public void onDownLoadFailed() {
            failed++;
        }
    }

    @Test
    public void picturesGoToTheGalleryAndLogosToTheAppFiles() throws Exception {
        Result r = new Result();
        new DownLoadImageService(context, Collections.singletonList(url("/img.png")), false, "100", r).run();
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymzs");
        assertEquals(gallery.getCanonicalPath(), new File(r.path).getParentFile().getCanonicalPath());
        assertArrayEquals(png, Files.readAllBytes(new File(r.path).toPath()));
        assertEquals(30, r.bitmap.getWidth());

        Result logo = new Result();
        new DownLoadImageService(context, Collections.singletonList(url("/img.png")), true, null, logo).run();
        assertEquals(new File(context.getFilesDir(), "ymzs").getCanonicalPath(), new File(logo.path).getParentFile().getCanonicalPath());

        Result named = new Result();
        new DownLoadImageService(context, Collections.singletonList(url("/img.png")), false, null, named, "ymzs.png").run();
        assertEquals(new File(gallery, "ymzs.png").getCanonicalPath(), new File(named.path).getCanonicalPath());
    }

    @Test
    public void aMissingPictureFailsAndOtherFilesComeBackAsFiles() throws Exception {
        Result missing = new Result();
        new DownLoadImageService(context, Collections.singletonList(url("/none.png")), false, null, missing).run();
        assertEquals(1, missing.failed);
        assertNull(missing.path);

        Result text = new Result();
        new DownLoadImageService(context, Collections.singletonList(url("/doc.txt")), false, null, text).run();
        assertArrayEquals(doc, Files.readAllBytes(text.file.toPath()));
        assertNull(text.bitmap);
    }

    @Test
    public void downloadUtilSavesTheFileAndReportsProgress() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final File[] saved = new File[1];
        final int[] last = {-1};
        DownloadUtil.OnDownloadListener listener = new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                saved[0] = file;
                done.countDown();
            }

            @Override
            public void onDownloading(int progress) {
                last[0] = progress;
            }

            @Override
            public void onDownloadFailed() {
                done.countDown();
            }
        };
        DownloadUtil.get().download(url("/doc.txt"), listener);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("doc.txt", saved[0].getName());
        assertArrayEquals(doc, Files.readAllBytes(saved[0].toPath()));
        assertEquals(100, last[0]);

        final CountDownLatch refused = new CountDownLatch(1);
        DownloadUtil.get().download(url("/none.txt"), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                refused.countDown();
            }
        });
        assertTrue(refused.await(10, TimeUnit.SECONDS));
    }
}
