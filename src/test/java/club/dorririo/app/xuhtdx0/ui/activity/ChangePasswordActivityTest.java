package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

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
 * From the "me" tab a signed-in user changes the login password. Two new passwords that
 * differ are refused here, a wrong old password by the backend; the new one then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private static int login(String password) throws Exception {
        String reply = HttpUtils.getInstance().create(ApiService.class)
                .login("android", "13911001001", "", password, 1, "", "", "2").execute().body().getData();
        return JsonParser.parseString(reply).getAsJsonObject().get("code").getAsInt();
    }

    private static void submit(ChangePasswordActivity screen, String old, String new1, String new2) {
        screen.etPassword.setText(old);
        screen.etNewPassword.setText(new1);
        screen.etNewPassword2.setText(new2);
        AppFlow.click(screen, R.id.ok_tv);
    }

    @Test
    public void theOldPasswordIsReplaced() throws Exception {
        AppFlow.signIn("13911001001", "old1001", "改密码");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.change_password_ll);
        ChangePasswordActivity screen = (ChangePasswordActivity) AppFlow.next(main);

        submit(screen, "old1001", "new1001", "new1002");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        submit(screen, "wrong", "new1001", "new1001");
        AppFlow.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        submit(screen, "old1001", "new1001", "new1001");
        AppFlow.waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, login("new1001"));
        assertEquals(500, login("old1001"));
    }
}
