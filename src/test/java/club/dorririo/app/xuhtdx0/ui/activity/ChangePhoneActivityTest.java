package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From the "me" tab a signed-in user moves the account to a new phone with the code sent to
 * it. A phone that has an account already is refused; afterwards the account logs in by the new
 * phone and the old one has none.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    private static int login(String phone) throws Exception {
        String reply = HttpUtils.getInstance().create(ApiService.class)
                .login("android", phone, "", "pw0901", 1, "", "", "2").execute().body().getData();
        return JsonParser.parseString(reply).getAsJsonObject().get("code").getAsInt();
    }

    private static void changeTo(ChangePhoneActivity screen, String phone) {
        screen.etPhone.setText(phone);
        AppFlow.click(screen, R.id.tv_get_code);
        AppFlow.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.etCode.setText(BackendServer.lastSms(phone));
        AppFlow.click(screen, R.id.change_phone_tv);
    }

    @Test
    public void theAccountMovesToTheNewPhone() throws Exception {
        AppFlow.signIn("13911000901", "pw0901", "换手机");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.phone_ll);
        ChangePhoneActivity screen = (ChangePhoneActivity) AppFlow.next(main);

        changeTo(screen, "13800000002");
        AppFlow.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        changeTo(screen, "13911000902");
        AppFlow.waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, login("13911000902"));
        assertEquals(500, login("13911000901"));
    }
}
