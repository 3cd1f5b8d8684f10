package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import club.dorririo.app.xuhtdx0.common.BaseParams;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An object uploaded to OSS is what TestActivity later fetches from OSS and writes as its font
 * file, byte for byte.
 */
@RunWith(RobolectricTestRunner.class)
public class OssFontDownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String ossDir = System.getProperty("xuhtdx0.oss.dir");

    @After
    public void restoreOssDir() {
        if (ossDir == null) {
            System.clearProperty("xuhtdx0.oss.dir");
        } else {
            System.setProperty("xuhtdx0.oss.dir", ossDir);
        }
    }

    @Test
    public void uploadedFontIsFetchedIntoTheFontFolder() throws Exception {
        System.setProperty("xuhtdx0.oss.dir", tmp.newFolder("oss").getPath());
        byte[] font = new byte[200_000];
        new Random(7).nextBytes(font);
        File source = tmp.newFile("upload.ttf");
        Files.write(source.toPath(), font);

        CompletableFuture<ServiceException> uploaded = new CompletableFuture<>();
        PutObjectRequest put = new PutObjectRequest("sylt", "ymzs/app/poster/typeface/typeface1.TTF", source.getPath());
        new OSSClient(RuntimeEnvironment.getApplication(), "oss-cn-hangzhou.aliyuncs.com",
                new OSSAuthCredentialsProvider("http://api.example/ymzs/api/common/getSts"))
                .asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        uploaded.complete(null);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException c, ServiceException s) {
                        uploaded.complete(s != null ? s : new ServiceException(0, String.valueOf(c), "", "", ""));
                    }
                });
        assertNull(uploaded.get(10, TimeUnit.SECONDS));

        Robolectric.buildActivity(TestActivity.class).setup();
        File written = new File(BaseParams.FILEFOND, "typeface1.TTF");
        long end = System.currentTimeMillis() + 15000;
        while (!(written.isFile() && written.length() == font.length)) {
            assertTrue("font not written", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertArrayEquals(font, Files.readAllBytes(written.toPath()));
    }
}
