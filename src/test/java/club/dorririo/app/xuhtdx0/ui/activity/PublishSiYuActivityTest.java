package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.EditText;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user publishes an advertisement with a photo; a photo that cannot be uploaded is reported first. */
@RunWith(RobolectricTestRunner.class)
public class PublishSiYuActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aPhotoThatCannotBeUploadedIsReportedAndThePublishCanBeSentAgain() throws Exception {
        AppFlow.signIn("13912210001", "pw210001", "私域");
        AppFlow.grantCameraAndStorage();
        AppFlow.start();
        Activity publish = Robolectric.buildActivity(PublishSiYuActivity.class).setup().get();
        ((AppCompatCheckBox) publish.findViewById(R.id.check_box)).setChecked(true);
        ((EditText) publish.findViewById(R.id.name)).setText("美容院");
        ((EditText) publish.findViewById(R.id.content)).setText("招聘美容师");
        ((EditText) publish.findViewById(R.id.post)).setText("店长");
        ((EditText) publish.findViewById(R.id.phone)).setText("13912210001");
        // The photo is gone from the device by the time the user publishes.
        FeedbackActivityTest.pickPhoto(publish).delete();
        AppFlow.click(publish, R.id.publish);
        AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        ChangePersonageActivityTest.picture(publish);
        AppFlow.click(publish, R.id.publish);
        AppFlow.waitFor(publish::isFinishing);
        assertEquals("发布成功,审核中", ShadowToast.getTextOfLatestToast());
    }
}
