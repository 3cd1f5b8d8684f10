package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The quick watermark screen with a video whose size the phone cannot read: the job ends and its
 * progress dialog closes instead of staying up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddSYActivityVideoSizeTest {

    @Test
    public void aVideoWithoutAReadableSizeClosesTheProgressDialog() throws Exception {
        BackendServer.start();
        String token = AppFlow.signIn("13915490001", "pw490001", "无尺寸");
        Operator.member("13915490001");
        WatermarkTest.approvedWatermark(token);
        AppFlow.grantCameraAndStorage();
        AppFlow.start();
        // No width or height is known for this clip.
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "nosize.mp4");
        Files.write(clip.toPath(), "a clip without size".getBytes());
        Activity addSY = Robolectric.buildActivity(AddSYActivity.class).setup().get();
        AppFlow.click(addSY, R.id.ok_tv);
        LocalMedia video = new LocalMedia();
        video.setPath(clip.getPath());
        video.setPictureType("video/mp4");
        shadowOf(addSY).receiveResult(shadowOf(addSY).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(video)));
        AppFlow.click(addSY, R.id.ok_tv);
        assertTrue(AddSYActivity.pd.isShowing());
        AppFlow.waitFor(() -> !AddSYActivity.pd.isShowing());
        assertNull(shadowOf(addSY).getNextStartedActivity());
    }
}
