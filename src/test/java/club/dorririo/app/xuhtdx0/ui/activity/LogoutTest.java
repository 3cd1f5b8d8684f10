package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.ImServer;
import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the settings a signed-in user logs out after confirming: the IM session ends, the
 * stored sign-in is cleared and the login screen opens (PushAliasTest follows the push alias).
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void aConfirmedLogoutClearsTheSignIn() throws Exception {
        AppFlow.signIn("13911001101", "pw1101", "退出");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.setting_ll);
        SettingActivity setting = (SettingActivity) AppFlow.next(main);
        AppFlow.waitFor(() -> "139****1101".equals(((TextView) setting.findViewById(R.id.phone)).getText().toString()));

        // The IM session that the start opens for a user whose IM token was saved at login.
        String id = "" + SPUtils.get(setting, "ID", 0);
        RongIM.connect(ImServer.getToken(id), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        AppFlow.settle(100);
        assertEquals(id, RongIMClient.getInstance().getCurrentUserId());

        AppFlow.click(setting, R.id.out_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_cancel).performClick();
        assertFalse("".equals(SPUtils.get(setting, "PERSONAL_TOKEN", "")));

        AppFlow.click(setting, R.id.out_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertEquals("", SPUtils.get(setting, "PERSONAL_TOKEN", ""));
        assertEquals("", SPUtils.get(setting, "IM_TOKEN", ""));
        assertEquals("", SPUtils.get(setting, "PHONE", ""));
        assertEquals(0, SPUtils.get(setting, "ID", -1));
        assertNull(RongIMClient.getInstance().getCurrentUserId());
    }
}
