package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen, opened from the Me tab: clearing the cache, the statements,
 * about, the local watermark switch, and when videos play by themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    private static ActivityController<SettingActivity> settings(String phone) throws Exception {
        AppFlow.signIn(phone, "pw" + phone.substring(5), "设置");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.setting_ll);
        return AppFlow.open(main);
    }

    @Test
    public void cacheStatementsAboutAndTheLocalWatermarkSwitch() throws Exception {
        SettingActivity setting = settings("13912170001").get();
        File cached = new File(setting.getCacheDir(), "img/case.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        AppFlow.click(setting, R.id.clear_cache_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        AppFlow.click(setting, R.id.yszc_tv);
        Intent privacy = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私声明", privacy.getStringExtra("title"));
        AppFlow.click(setting, R.id.yhxy_tv);
        assertEquals("个人信息保护声明", shadowOf(setting).getNextStartedActivity().getStringExtra("title"));
        AppFlow.click(setting, R.id.about_tv);
        Activity about = AppFlow.next(setting);
        assertTrue(((TextView) about.findViewById(R.id.version_tv)).getText().toString().startsWith("版本 V"));

        // The local watermark switch is off until turned on, and each state is kept with its error mark.
        Switch local = setting.findViewById(R.id.switch_view);
        assertFalse(local.isChecked());
        local.performClick();
        assertEquals("1", SPUtils.get(setting, "CLIENTSWITCH", ""));
        assertEquals("error", SPUtils.get(setting, "CLIENTSWITCH_ERROR", ""));
        assertTrue(((Switch) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.switch_view)).isChecked());
        local.performClick();
        assertEquals("2", SPUtils.get(setting, "CLIENTSWITCH", ""));
        assertEquals("", SPUtils.get(setting, "CLIENTSWITCH_ERROR", "x"));
    }

    @Test
    public void videosPlayByThemselvesOnWiFiUntilTheUserChoosesOtherwise() throws Exception {
        ActivityController<SettingActivity> c = settings("13912180001");
        SettingActivity setting = c.get();
        AppFlow.waitFor(() -> "仅WiFi".equals(text(setting, R.id.wifi_status_tv)));
        AppFlow.click(setting, R.id.wifi_tv);
        MyWiFiActivity wifi = (MyWiFiActivity) AppFlow.next(setting);
        c.pause().stop();
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.wifi_img1).getVisibility());
        AppFlow.click(wifi, R.id.wifi_ll3);
        assertEquals("0", SPUtils.get(wifi, "MY_WIFI", "1"));
        assertEquals(View.GONE, wifi.findViewById(R.id.wifi_img1).getVisibility());
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.wifi_img3).getVisibility());
        AppFlow.click(wifi, R.id.img_left);
        assertTrue(wifi.isFinishing());
        c.restart().start().resume();
        assertEquals("关闭", text(setting, R.id.wifi_status_tv));

        AppFlow.click(setting, R.id.wifi_status_tv);
        MyWiFiActivity again = (MyWiFiActivity) AppFlow.next(setting);
        assertEquals(View.VISIBLE, again.findViewById(R.id.wifi_img3).getVisibility());
        AppFlow.click(again, R.id.wifi_img2);
        assertEquals("2", SPUtils.get(again, "MY_WIFI", "1"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
