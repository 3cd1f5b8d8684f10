package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat login. The sign-in itself is a service that isn't rebuilt (its stand-in answers
 * that WeChat is not installed), so the binding screen is opened with the extras LoginActivity
 * hands on after a sign-in. Binding a new phone registers the WeChat account and logs it in (token,
 * user id, IM token, push alias); binding a registered phone logs into that account.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {

    private static BindingPhoneActivity bindingScreen(String uid) {
        return Robolectric.buildActivity(BindingPhoneActivity.class, new Intent().putExtra("uid", uid)
                .putExtra("name", "微信昵称").putExtra("avatar", "")).setup().get();
    }

    private static void bind(BindingPhoneActivity bind, String phone) {
        bind.etP.setText(phone);
        AppFlow.click(bind, R.id.tv_get_code);
        AppFlow.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        bind.etCode.setText(BackendServer.lastSms(phone));
        bind.checkBox.setChecked(true);
        AppFlow.click(bind, R.id.tv_r);
        AppFlow.waitFor(() -> !"".equals(SPUtils.get(bind, "IM_TOKEN", "")));
    }

    @Test
    public void aWeChatUserBindsANewPhoneAndIsLoggedIn() throws Exception {
        LoginActivity login = (LoginActivity) AppFlow.loginScreen();
        AppFlow.click(login, R.id.check_box);
        AppFlow.click(login, R.id.wxlogin);
        AppFlow.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("失败："));

        String phone = "13911000401";
        BindingPhoneActivity bind = bindingScreen("wx-openid-0401");
        bind(bind, phone);
        assertEquals(View.VISIBLE, bind.passwordLL.getVisibility());
        assertEquals(phone, SPUtils.get(bind, "PHONE", ""));
        assertTrue(login.isFinishing() && bind.isFinishing());
        int id = (int) SPUtils.get(bind, "ID", 0);
        boolean[] aliased = new boolean[1];
        PushAgent.getInstance(bind).deleteAlias(id + "", "userId", (ok, message) -> aliased[0] = ok);
        assertTrue(aliased[0]);

        // The WeChat account now logs in by its openid.
        String reply = HttpUtils.getInstance().create(ApiService.class)
                .login("android", "", "", "", 2, "wx-openid-0401", "", "2").execute().body().getData();
        assertEquals(0, JsonParser.parseString(reply).getAsJsonObject().get("code").getAsInt());
    }

    @Test
    public void bindingARegisteredPhoneLogsIntoThatAccount() throws Exception {
        String phone = "13911000402";
        AppFlow.register(phone, "pw0402", "已注册");
        AppFlow.freshProcess();
        Robolectric.buildActivity(LoginActivity.class).setup();
        BindingPhoneActivity bind = bindingScreen("wx-openid-0402");
        bind(bind, phone);
        assertEquals(View.GONE, bind.passwordLL.getVisibility());
        AppFlow.waitFor(() -> "已注册".equals(SPUtils.get(bind, "NAME", "")));
    }
}
