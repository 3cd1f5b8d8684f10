package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab asks a new user for the promise letter; from the settings the user submits a
 * photo of it, and it is then under review.
 */
@RunWith(RobolectricTestRunner.class)
public class ChengNuoActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void theUserSubmitsAPhotoOfThePromiseLetter() throws Exception {
        Activity promise = openPromise("13912190001", "pw190001", "承诺");

        // The letter to sign is downloaded and handed to WeChat, which this device hasn't got.
        AppFlow.click(promise, R.id.xiazai);
        AppFlow.waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        AppFlow.click(promise, R.id.submit_tv);
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = promise.findViewById(R.id.recycler);
        FeedbackActivityTest.pickPhoto(promise);
        assertEquals(2, grid.getAdapter().getItemCount());
        AppFlow.click(promise, R.id.submit_tv);
        AppFlow.waitFor(promise::isFinishing);
        assertEquals("提交成功，审核中", ShadowToast.getTextOfLatestToast());

        // At the next start the Me tab no longer asks, and the settings show the letter under review.
        ShadowDialog.reset();
        Activity next = AppFlow.start();
        AppFlow.waitFor(() -> "1".equals(SPUtils.get(next, "AUDIT_CHENGNUO", "")));
        assertTrue(!promiseAsked());
        AppFlow.tapInTab(next, MyFragment.class, R.id.setting_ll);
        assertEquals("审核中", ((TextView) AppFlow.next(next).findViewById(R.id.chengnuo_audit_tv)).getText().toString());
    }

    @Test
    public void aPhotoThatCannotBeUploadedIsReported() throws Exception {
        Activity promise = openPromise("13912190002", "pw190002", "承诺二");
        // The photo is gone from the device by the time the user submits.
        FeedbackActivityTest.pickPhoto(promise).delete();
        AppFlow.click(promise, R.id.submit_tv);
        AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** Signs in a new user, who is asked for the letter, and opens the promise screen from the settings. */
    private static Activity openPromise(String phone, String password, String name) throws Exception {
        AppFlow.signIn(phone, password, name);
        AppFlow.grantCameraAndStorage();
        Activity main = AppFlow.start();
        AppFlow.waitFor(() -> promiseAsked());
        AppFlow.tapInTab(main, MyFragment.class, R.id.setting_ll);
        Activity setting = AppFlow.next(main);
        AppFlow.click(setting, R.id.chengnuo_tv);
        return AppFlow.next(setting);
    }

    /** Whether the promise letter's dialog shows. */
    private static boolean promiseAsked() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.du_title);
            if (d.isShowing() && title != null && "用户发布作品承诺书".equals(title.getText().toString())) return true;
        }
        return false;
    }
}
