package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.rong.MyPushMessageReceiverd;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.umeng.message.PushAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push reaches the signed-in user: logging in gives the device the user's push alias,
 * logging out takes it away, and the app's push receiver is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAliasTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void theAliasFollowsTheSignedInUser() throws Exception {
        AppFlow.register("13912220001", "pw220001", "推送");
        LoginActivity login = (LoginActivity) AppFlow.loginScreen();
        assertNotNull(login.getPackageManager().getReceiverInfo(new ComponentName(login, MyPushMessageReceiverd.class), 0));
        AppFlow.click(login, R.id.check_box);
        login.etP.setText("13912220001");
        login.etPwd.setText("pw220001");
        AppFlow.click(login, R.id.login_tv);
        AppFlow.waitFor(login::isFinishing);
        String id = "" + SPUtils.get(login, "ID", 0);
        String[] reply = new String[1];
        PushAgent.getInstance(login).addAlias(id, "userId", (ok, message) -> reply[0] = message);
        assertEquals("alias:" + id + " already set", reply[0]);

        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.setting_ll);
        Activity setting = AppFlow.next(main);
        AppFlow.click(setting, R.id.out_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        boolean[] stillSet = new boolean[1];
        PushAgent.getInstance(setting).deleteAlias(id, "userId", (ok, message) -> stillSet[0] = ok);
        assertFalse(stillSet[0]);
    }
}
