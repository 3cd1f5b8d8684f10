package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

/**
 * Buying gold coins with Alipay goes through the order and the Alipay call, and stays unpaid: the
 * screen stays open and says nothing of success.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGoldCoinTwoActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void alipayPurchaseStaysUnpaid() throws Exception {
        Response<BaseRespone> login = HttpUtils.getInstance().create(ApiService.class)
                .login("android", "13800000001", "", "staff123", 1, "", "", "2").execute();
        String token = new JSONObject("" + login.body().getData()).getString("data");
        SPUtils.put(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", token);
        // No tap left over from an earlier test of this JVM (the fast-click guard is static).
        club.dorririo.app.xuhtdx0.AppFlow.freshProcess();

        MyGoldCoinTwoActivity activity = Robolectric.buildActivity(MyGoldCoinTwoActivity.class).setup().get();
        click(activity, R.id.check_box);
        click(activity, R.id.ll3);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        click(activity, R.id.personal_kai_tv);

        waitFor(() -> !ShadowLog.getLogsForTag("PayTask").isEmpty());
        // The pay thread hands the answer to the screen's handler right after.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(activity.isFinishing());
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledAlipayPaymentCanBeTriedAgain() throws Exception {
        club.dorririo.app.xuhtdx0.AppFlow.signIn("13912990001", "pw990001", "再付");
        club.dorririo.app.xuhtdx0.AppFlow.freshProcess();
        MyGoldCoinTwoActivity activity = Robolectric.buildActivity(MyGoldCoinTwoActivity.class).setup().get();
        click(activity, R.id.check_box);
        click(activity, R.id.ll3);
        for (int paid = 1; paid <= 2; paid++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            click(activity, R.id.personal_kai_tv);
            final int asked = paid;
            waitFor(() -> ShadowLog.getLogsForTag("PayTask").size() == asked && !activity.isFinishing());
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** ButterKnife drops a second click until the main looper has run once. */
    private static void click(MyGoldCoinTwoActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
