package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying coins (WeChat stays unpaid, the wallet pays), earning them, and their
 * history, from the wallet's coin entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    static Activity coins(MyWalletActivity wallet) {
        AppFlow.click(wallet, R.id.my_jb_ll);
        Activity coins = AppFlow.next(wallet);
        AppFlow.waitFor(() -> text(coins, R.id.number).endsWith("金币") && text(coins, R.id.money).startsWith("(余额"));
        return coins;
    }

    @Test
    public void weChatLeavesTheOrderUnpaidAndTheWalletPaysForIt() throws Exception {
        String token = AppFlow.signIn("13919760001", "pw760001", "买币");
        Operator.income("13919760001", 10);
        MyWalletActivity wallet = WalletTest.wallet().get();
        Activity coins = coins(wallet);
        assertEquals("0金币", text(coins, R.id.number));
        AppFlow.click(coins, R.id.personal_kai_tv);
        assertEquals("需要同意《会员及续费协议》", WalletTest.dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        AppFlow.click(coins, R.id.check_box);
        AppFlow.click(coins, R.id.ll2);
        AppFlow.click(coins, R.id.personal_kai_tv);
        AppFlow.waitFor(() -> Operator.orders("13919760001").size() == 1);
        AppFlow.settle(300);
        JsonObject order = Operator.orders("13919760001").get(0);
        assertEquals(2, order.get("payType").getAsInt());
        assertEquals(1, order.get("status").getAsInt());
        assertFalse(coins.isFinishing());
        AppFlow.click(coins, R.id.personal_kai_tv);
        assertEquals("请勿重复点击", ShadowToast.getTextOfLatestToast());

        // The wallet's balance covers the first package: chosen at once, and paid at the price it shows.
        Activity again = coins(wallet);
        android.widget.GridView grid = again.findViewById(R.id.custom_gridView);
        AppFlow.waitFor(() -> grid.getAdapter() != null);
        assertEquals("¥8", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.prices)).getText().toString());
        AppFlow.click(again, R.id.check_box);
        AppFlow.click(again, R.id.personal_kai_tv);
        AppFlow.waitFor(again::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = JsonParser.parseString("" + WalletTest.api().getOneYmzsUser(token).execute().body().getData())
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(80, user.get("balance").getAsInt());
        assertEquals(2.0, user.get("money").getAsDouble(), 0.001);
        List<JsonObject> orders = Operator.orders("13919760001");
        assertTrue(orders.stream().anyMatch(o -> o.get("payType").getAsInt() == 4 && o.get("status").getAsInt() == 2));
        assertTrue(orders.stream().anyMatch(o -> o.get("payType").getAsInt() == 2 && o.get("status").getAsInt() == 1));
    }

    @Test
    public void signingInEarnsCoinsThatTheHistoryLists() throws Exception {
        String token = AppFlow.signIn("13919780001", "pw780001", "签到");
        MyWalletActivity wallet = WalletTest.wallet().get();
        Activity coins = coins(wallet);
        // Nothing in the program opens the earn-coins screen any more (the coin screen's binding
        // wires no get_jinbi_tv), so it is opened as those older screens did.
        Activity earn = Robolectric.buildActivity(GetMoneyActivity.class).setup().get();
        AppFlow.waitFor(() -> "去签到".equals(text(earn, R.id.qiandao_tv)));
        AppFlow.click(earn, R.id.qiandao_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> "已签到".equals(text(earn, R.id.qiandao_tv)));
        AppFlow.click(earn, R.id.yaoqing_tv);
        Intent invite = shadowOf(earn).getNextStartedActivity();
        assertTrue(invite.getStringExtra("url").contains("invitation.html?token=" + token));
        AppFlow.click(earn, R.id.fabu_tv);
        assertEquals("发布案例需要实名认证", WalletTest.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        assertEquals(RealNameActivity.class.getName(), shadowOf(earn).getNextStartedActivity().getComponent().getClassName());

        AppFlow.click(coins, R.id.tv_right);
        Activity history = AppFlow.next(coins);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 900, 900);
        assertEquals("每日签到", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("+1", ((TextView) rows.getChildAt(0).findViewById(R.id.price)).getText().toString());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
