package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From the login screen a user who forgot the password gets a code (signed as this screen
 * signs it) and sets a new password, which then logs in while the old one no longer does. A phone
 * that has no account gets no code.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private static int login(String phone, String password) throws Exception {
        String reply = HttpUtils.getInstance().create(ApiService.class)
                .login("android", phone, "", password, 1, "", "", "2").execute().body().getData();
        return JsonParser.parseString(reply).getAsJsonObject().get("code").getAsInt();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = "13911000601";
        AppFlow.register(phone, "old0601", "忘记密码");
        Activity login = AppFlow.loginScreen();
        AppFlow.click(login, R.id.forget_password_tv);
        ForgetPasswordActivity reset = (ForgetPasswordActivity) AppFlow.next(login);

        reset.etPhone.setText("13911000699");
        AppFlow.click(reset, R.id.tv_get_code);
        AppFlow.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        reset.etPhone.setText(phone);
        AppFlow.click(reset, R.id.tv_get_code);
        AppFlow.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        reset.etCode.setText(BackendServer.lastSms(phone));
        reset.etPwd.setText("new0601");
        assertFalse(reset.isFinishing());
        AppFlow.click(reset, R.id.change_password_tv);
        AppFlow.waitFor(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        assertEquals(0, login(phone, "new0601"));
        assertEquals(500, login(phone, "old0601"));
    }
}
