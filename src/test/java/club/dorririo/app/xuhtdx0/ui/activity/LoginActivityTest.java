package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.utils.MD5Utils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user registered on the backend logs in with phone and password: a wrong password is refused
 * and stores nothing; the right one stores the token, the phone and then the user's id, and opens
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void registeredUserLogsInAndTheTokenIsStored() throws Exception {
        String phone = "13900000007";
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        api.sendSignCode(phone, MD5Utils.MD5Encode(MD5Utils.MD5Encode(phone + "SIGN_SALT_1", "utf-8") + "SIGN_SALT_2", "utf-8")).execute();
        String code = BackendServer.lastSms(phone);
        assertNotNull(code);
        api.register(code, "Tester", "secret7", phone, "", 1, "", "", "2").execute();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.check_box);
        activity.etP.setText(phone);
        activity.etPwd.setText("wrong");
        click(activity, R.id.login_tv);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("", SPUtils.get(activity, "PERSONAL_TOKEN", ""));
        assertFalse(activity.isFinishing());

        activity.etPwd.setText("secret7");
        click(activity, R.id.login_tv);
        waitFor(() -> !"".equals(SPUtils.get(activity, "PERSONAL_TOKEN", "")));
        assertEquals(phone, SPUtils.get(activity, "PHONE", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());

        // The user info that follows stores the id the other screens compare with.
        waitFor(activity::isFinishing);
        assertTrue((int) SPUtils.get(activity, "ID", 0) > 0);
    }

    /** ButterKnife drops a second click until the main looper has run once. */
    private static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the replies of the backend have arrived. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
