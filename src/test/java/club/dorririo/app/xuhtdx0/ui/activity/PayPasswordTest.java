package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay password is set the first time the user withdraws, then changed after the old
 * one, or recovered after an SMS code, from the wallet's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void thePayPasswordIsSetChangedAndRecovered() throws Exception {
        String token = AppFlow.signIn("13919750001", "pw750001", "密码");
        WalletTest.publishedAndVerified(token);
        ActivityController<MyWalletActivity> c = WalletTest.wallet();
        MyWalletActivity wallet = c.get();
        AppFlow.settle(300);
        AppFlow.click(wallet, R.id.cash_withdrawal);
        Activity set = AppFlow.next(wallet);
        assertEquals(SetPayPasswordTwoActivity.class, set.getClass());
        type(set, "123456");
        assertEquals("不能是连续数字", ShadowToast.getTextOfLatestToast());
        setTwice(set, "135790", "135791");
        assertTrue(WalletTest.dialogText().contains("两次密码输入不一样"));
        Activity confirm = setTwice(set, "135790", "135790");
        AppFlow.waitFor(() -> confirm.isFinishing() && set.isFinishing());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // The wallet's settings: change it after the old one.
        AppFlow.click(wallet, R.id.tv_right);
        Activity settings = AppFlow.next(wallet);
        AppFlow.waitFor(() -> settings.findViewById(R.id.change).getVisibility() == View.VISIBLE);
        AppFlow.click(settings, R.id.change);
        Activity old = AppFlow.next(settings);
        type(old, "111111");
        AppFlow.waitFor(() -> WalletTest.dialogText().contains("支付密码错误"));
        type(old, "135790");
        Activity change = AppFlow.next(old);
        setTwice(change, "246802", "246802");
        AppFlow.waitFor(change::isFinishing);
        assertEquals(0, code(WalletTest.api().verifyPayPwd("246802", token).execute().body().getData()));

        // Forgotten: an SMS code to the signed-in phone, then a new one.
        AppFlow.click(settings, R.id.wjmm);
        Activity sms = AppFlow.next(settings);
        assertEquals("找回支付密码", ((TextView) sms.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("139****0001", ((TextView) sms.findViewById(R.id.tv_phone)).getText().toString());
        AppFlow.click(sms, R.id.tv_get_code);
        AppFlow.waitFor(() -> BackendServer.lastSms("13919750001") != null && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) sms.findViewById(R.id.et_code)).setText("000000".equals(BackendServer.lastSms("13919750001")) ? "111111" : "000000");
        AppFlow.click(sms, R.id.add_tv);
        AppFlow.waitFor(() -> !"发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) sms.findViewById(R.id.et_code)).setText(BackendServer.lastSms("13919750001"));
        AppFlow.click(sms, R.id.add_tv);
        Activity recover = AppFlow.next(sms);
        setTwice(recover, "975310", "975310");
        AppFlow.waitFor(() -> sms.isFinishing() && recover.isFinishing());
        assertEquals(0, code(WalletTest.api().verifyPayPwd("975310", token).execute().body().getData()));
    }

    /** Types the password on a password screen, then the confirmation on the screen it opens; returns that one. */
    static Activity setTwice(Activity first, String password, String again) {
        type(first, password);
        Activity confirm = AppFlow.next(first);
        assertEquals(ConfirmPasswordActivity.class, confirm.getClass());
        type(confirm, again);
        AppFlow.settle(200);
        return confirm;
    }

    static int code(String reply) {
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("code").getAsInt();
    }

    /** The six digits as the user types them into the boxes (after clearing what was there). */
    static void type(Activity a, String digits) {
        EditText boxes = a.findViewById(R.id.rectangleBoxEditText);
        boxes.setText("");
        boxes.setText(digits);
    }
}
