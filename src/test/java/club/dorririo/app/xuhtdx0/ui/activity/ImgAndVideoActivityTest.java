package club.dorririo.app.xuhtdx0.ui.activity;

import static club.dorririo.app.xuhtdx0.ui.activity.CaseDownloadTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The members' video library of the day as its own screen: with the setting's direct download
 * on, a video is saved to the album, where the gallery finds it, or the user is told it was not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgAndVideoActivityTest {

    @Before
    public void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aDirectVideoDownloadIsSavedToTheAlbum() throws Exception {
        ImgAndVideoActivity screen = tapDownload("13914410001", "小直");
        screen.onRequestPermissionsResult(1101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The download has ended when its spinner closes.
        AppFlow.waitFor(() -> !screen.pd.isShowing());

        File[] saved = CaseDownloadTest.album().listFiles();
        assertEquals(1, saved == null ? 0 : saved.length);
        byte[] video = Files.readAllBytes(saved[0].toPath());
        assertTrue(saved[0].getName(), Arrays.equals(seed("video1.mp4"), video) || Arrays.equals(seed("video2.mp4"), video));
    }

    @Test
    public void aVideoThatCannotBeSavedIsReported() throws Exception {
        ImgAndVideoActivity screen = tapDownload("13914410002", "小败");
        // The phone's storage is gone when the download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        screen.onRequestPermissionsResult(1101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppFlow.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.pd.isShowing());
    }

    /** A member with the setting's direct download on opens the library, loads it and taps a video's download. */
    private static ImgAndVideoActivity tapDownload(String phone, String name) throws Exception {
        MemberLibraryTest.member(phone, name);
        AppFlow.start();
        // The user turned the setting's direct download on.
        SPUtils.put(RuntimeEnvironment.getApplication(), "CLIENTSWITCH", "1");
        ImgAndVideoActivity screen = Robolectric.buildActivity(ImgAndVideoActivity.class, new Intent().putExtra("status", 2)).setup().get();
        // The user pulls the list down to load it.
        SwipeRefreshLayout pull = screen.findViewById(R.id.swiperefreshlayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> list.findViewById(R.id.download_img) != null);
        tap(list.findViewById(R.id.download_img));
        MemberLibraryTest.drain(screen);
        return screen;
    }

    private static byte[] seed(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/backend-media/seed/" + name).toPath());
    }
}
