package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the settings a signed-in user cancels the account. Submitting does nothing until the
 * notice is ticked; after the confirmation the backend deletes the account, and the success
 * dialog's button clears the sign-in and opens the login screen. The phone then has no account.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhuXiaoActivityTest {

    @Test
    public void aConfirmedCancellationDeletesTheAccount() throws Exception {
        AppFlow.signIn("13911001201", "pw1201", "注销我");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.setting_ll);
        Activity setting = AppFlow.next(main);
        AppFlow.click(setting, R.id.zhuxiao_tv);
        ZhuXiaoActivity screen = (ZhuXiaoActivity) AppFlow.next(setting);
        AppFlow.waitFor(() -> "注销账户：注销我".equals(screen.name.getText().toString()));

        Dialog before = ShadowDialog.getLatestDialog();
        AppFlow.click(screen, R.id.submit);
        assertSame(before, ShadowDialog.getLatestDialog());

        AppFlow.click(screen, R.id.zx_sel_img);
        AppFlow.click(screen, R.id.submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing() && setting.isFinishing());
        assertEquals("", SPUtils.get(screen, "PERSONAL_TOKEN", ""));
        assertEquals(0, SPUtils.get(screen, "ID", -1));
        JsonObject reply = JsonParser.parseString(HttpUtils.getInstance().create(ApiService.class)
                .login("android", "13911001201", "", "pw1201", 1, "", "", "2").execute().body().getData()).getAsJsonObject();
        assertEquals("该手机号未注册", reply.get("msg").getAsString());
    }
}
