package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A guest taps the search box on the home tab, which needs a login; on the login screen the
 * user logs in with an SMS code. A wrong code is refused; the code the backend sent logs in and
 * stores the token, the user and the IM token.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void aGuestLogsInWithTheSmsCode() throws Exception {
        String phone = "13911000301";
        AppFlow.register(phone, "pw0301", "短信登录");
        LoginActivity login = (LoginActivity) AppFlow.loginScreen();

        AppFlow.click(login, R.id.check_box);
        AppFlow.click(login, R.id.type2);
        login.etP.setText("1391100030");
        AppFlow.click(login, R.id.tv_get_code);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        login.etP.setText(phone);
        AppFlow.click(login, R.id.tv_get_code);
        AppFlow.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = BackendServer.lastSms(phone);

        login.etCode.setText(code.equals("000000") ? "111111" : "000000");
        AppFlow.click(login, R.id.login_tv);
        AppFlow.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtils.get(login, "PERSONAL_TOKEN", ""));

        login.etCode.setText(code);
        AppFlow.click(login, R.id.login_tv);
        AppFlow.waitFor(() -> !"".equals(SPUtils.get(login, "IM_TOKEN", "")));
        assertEquals(phone, SPUtils.get(login, "PHONE", ""));
        assertFalse("".equals(SPUtils.get(login, "PERSONAL_TOKEN", "")));
        assertEquals(MainActivityNew.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertNull(BackendServer.lastSms(phone));

        assertTrue((int) SPUtils.get(login, "ID", 0) > 0);
    }
}
