package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the login screen a guest registers with phone, SMS code, password, name and an
 * invitation code. The form stops at the consent and at the first empty field; an unknown
 * invitation code is refused; the account made logs in with its password and is looked after by
 * the inviting staff member.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String text = ((TextView) d.findViewById(R.id.du_message)).getText().toString();
        d.dismiss();
        return text;
    }

    @Test
    public void aGuestRegistersWithAnInvitationCode() throws Exception {
        Activity login = AppFlow.loginScreen();
        AppFlow.click(login, R.id.create_tv);
        RegisterActivity form = (RegisterActivity) AppFlow.next(login);

        // Each agreement's link covers its whole title, brackets included.
        Spanned consent = (Spanned) form.zhuceTv.getText();
        StringBuilder links = new StringBuilder();
        for (ClickableSpan link : consent.getSpans(0, consent.length(), ClickableSpan.class)) {
            links.append(consent.subSequence(consent.getSpanStart(link), consent.getSpanEnd(link)));
        }
        assertEquals("《用户服务协议》《隐私保护政策》", links.toString());

        String phone = "13911000501";
        form.etP.setText(phone);
        AppFlow.click(form, R.id.tv_get_code);
        AppFlow.waitFor(() -> BackendServer.lastSms(phone) != null);
        form.etCode.setText(BackendServer.lastSms(phone));
        form.etPwd.setText("pw0501");
        form.etName.setText("注册用户");
        AppFlow.click(form, R.id.tv_r);
        assertEquals("需要同意《用户服务协议》和《隐私保护政策》", tip());
        form.checkBox.setChecked(true);
        AppFlow.click(form, R.id.tv_r);
        assertEquals("请输入邀请码", tip());

        form.etYaoqing.setText("12345");
        AppFlow.click(form, R.id.tv_r);
        AppFlow.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        form.etYaoqing.setText("100001");
        AppFlow.click(form, R.id.tv_r);
        AppFlow.waitFor(form::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        JsonObject reply = JsonParser.parseString(api.login("android", phone, "", "pw0501", 1, "", "", "2")
                .execute().body().getData()).getAsJsonObject();
        JsonObject user = JsonParser.parseString(api.getOneYmzsUser(reply.get("data").getAsString())
                .execute().body().getData()).getAsJsonObject().getAsJsonObject("data");
        assertEquals("注册用户", user.get("name").getAsString());
        assertEquals("13800000001", user.get("staffPhone").getAsString());
    }
}
