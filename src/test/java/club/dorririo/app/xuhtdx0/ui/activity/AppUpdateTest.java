package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The version check. A newer forced version offered at the start can only be installed:
 * its APK is fetched from the download URL and handed to the installer; the settings' check of
 * the version that runs says it is the latest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void aForcedUpdateAtTheStartIsDownloadedAndInstalled() {
        AppFlow.backend();
        JsonObject before = Operator.release(521, 2, "修复已知问题");
        try {
            AppFlow.freshProcess();
            Application app = RuntimeEnvironment.getApplication();
            SPUtils.put(app, "TONGYI2", "YES");
            Activity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
            AppFlow.click(agree, club.dorririo.app.client.R.id.go_tv);
            AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("应用更新", shadowOf(offer).getTitle().toString());
            assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
            assertFalse(shadowOf(offer).isCancelable());
            assertEquals(View.GONE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            assertNull(shadowOf(agree).getNextStartedActivity());

            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent[] install = new Intent[1];
            AppFlow.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File apk = new File(app.getFilesDir(), "update/app.apk");
            assertEquals(new File(System.getProperty("user.dir"), "stubs/backend-media/seed/app.apk").length(), apk.length());
            assertFalse(agree.isFinishing());
        } finally {
            Operator.release(before.get("versionCode").getAsInt(), before.get("upgrade").getAsInt(), before.get("upgrade_log").getAsString());
        }
    }

    @Test
    public void theSettingsCheckSaysTheRunningVersionIsTheLatest() throws Exception {
        AppFlow.signIn("13911000201", "pw0201", "更新测试");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.setting_ll);
        Activity setting = AppFlow.next(main);
        assertTrue(setting instanceof SettingActivity);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppFlow.click(setting, R.id.genxin_ll);
        AppFlow.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
