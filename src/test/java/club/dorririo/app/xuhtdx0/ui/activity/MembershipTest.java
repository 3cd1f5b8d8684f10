package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.application.MallApplication;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.ImgAndVideoFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.XuFeiSubFragment;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a membership from the Me tab (WeChat leaves it unpaid, the wallet
 * pays, and a member is turned away), the payment screen for a course, coins and a circle, and
 * the members page's explanation on home.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aMembershipIsLeftUnpaidByWeChatAndPaidFromTheWallet() throws Exception {
        String token = AppFlow.signIn("13919810001", "pw810001", "会员");
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.xufei_tv);
        FragmentActivity vip = (FragmentActivity) AppFlow.next(main);
        View page = page(vip);
        AppFlow.waitFor(() -> "498".equals(text(page, R.id.personal_price_tv1)));
        assertEquals("3个月", text(page, R.id.personal_time_tv2));
        // Only the personal edition's packages are offered; the team block stays hidden.
        assertTrue(page.findViewById(R.id.cl3).isShown() && page.findViewById(R.id.personal_kai_tv).isShown());
        assertFalse(page.findViewById(R.id.cl4).isShown() || page.findViewById(R.id.team_kai_tv).isShown());
        tap(page, R.id.personal_kai_tv);
        assertEquals("需要同意《会员及续费协议》", WalletTest.dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        tap(page, R.id.cl3);
        tap(page, R.id.check_box);
        tap(page, R.id.personal_kai_tv);
        Activity pay = AppFlow.next(vip);
        assertEquals(4, MallApplication.TYPE);
        assertEquals("会员充值", text(pay.getWindow().getDecorView(), R.id.title));
        assertEquals("58", text(pay.getWindow().getDecorView(), R.id.price_tv));
        assertEquals("8", pay.getIntent().getStringExtra("setId"));
        AppFlow.waitFor(() -> "(余额0.0)".equals(text(pay.getWindow().getDecorView(), R.id.money)));
        AppFlow.click(pay, R.id.pay);
        AppFlow.waitFor(() -> Operator.orders("13919810001").size() == 1);
        AppFlow.settle(300);
        JsonObject order = Operator.orders("13919810001").get(0);
        assertEquals(2, order.get("payType").getAsInt());
        assertEquals(1, order.get("status").getAsInt());
        assertFalse(pay.isFinishing());
        // The unpaid order may be paid again from the same screen.
        AppFlow.click(pay, R.id.pay);
        AppFlow.waitFor(() -> Operator.orders("13919810001").size() == 2);

        Operator.income("13919810001", 100);
        tap(page, R.id.personal_kai_tv);
        Activity wallet = AppFlow.next(vip);
        AppFlow.waitFor(() -> "(余额100.0)".equals(text(wallet.getWindow().getDecorView(), R.id.money)));
        AppFlow.click(wallet, R.id.pay);
        AppFlow.waitFor(wallet::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        // Now a member: the Me tab offers no purchase, and the screen turns the member away.
        Activity again = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.waitFor(() -> UserUtils.userType == 1);
        AppFlow.tapInTab(again, MyFragment.class, R.id.xufei_tv);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(Robolectric.buildActivity(XuFeiActivity.class).setup().get().isFinishing());
        JsonObject user = JsonParser.parseString("" + WalletTest.api().getOneYmzsUser(token).execute().body().getData())
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(42.0, user.get("money").getAsDouble(), 0.001);
    }

    @Test
    public void thePaymentScreenOrdersWhatItIsOpenedFor() throws Exception {
        String owner = AppFlow.signIn("13919820001", "pw820001", "圈主");
        String reply = "" + WalletTest.api().insertOrUpdateCoalitionCircle(null, "2", "9.9", "付费圈", "", "", "", owner)
                .execute().body().getData();
        String circle = JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
        AppFlow.signIn("13919820002", "pw820002", "买家");
        Operator.income("13919820002", 20);
        AppFlow.freshProcess();

        // A course series by Alipay: unpaid.
        Activity course = pay(new Intent().putExtra("fromType", 2).putExtra("dictCode", "601").putExtra("price", "2998"));
        assertEquals(5, MallApplication.TYPE);
        AppFlow.click(course, R.id.ll3);
        AppFlow.click(course, R.id.pay);
        AppFlow.waitFor(() -> !ShadowLog.getLogsForTag("PayTask").isEmpty());
        AppFlow.settle(300);
        assertFalse(course.isFinishing());
        // Coins by number, by WeChat: unpaid.
        Activity coins = pay(new Intent().putExtra("fromType", 3).putExtra("goldNums", "100").putExtra("price", "10"));
        assertEquals(6, MallApplication.TYPE);
        AppFlow.click(coins, R.id.ll2);
        AppFlow.click(coins, R.id.pay);
        AppFlow.waitFor(() -> Operator.orders("13919820002").size() == 2);
        for (JsonObject o : Operator.orders("13919820002")) assertEquals(1, o.get("status").getAsInt());
        assertEquals(3, Operator.orders("13919820002").get(0).get("orderType").getAsInt());
        // Joining a paid circle from the wallet pays its owner.
        Activity join = pay(new Intent().putExtra("fromType", 4).putExtra("id", circle).putExtra("price", "9.9"));
        assertEquals(7, MallApplication.TYPE);
        AppFlow.click(join, R.id.pay);
        AppFlow.waitFor(join::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = JsonParser.parseString("" + WalletTest.api().getOneYmzsUser(owner).execute().body().getData())
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(9.9, user.get("money").getAsDouble(), 0.001);
    }

    @Test
    public void theMembersPageExplainsItselfOncePerLibraryRefresh() throws Exception {
        AppFlow.signIn("13919840001", "pw840001", "说明");
        Operator.member("13919840001");
        ImgAndVideoFragment.RefreshTime = "";
        Activity main = AppFlow.start();
        AppFlow.waitFor(() -> HomeNew.viewPager.getAdapter().getCount() == 4);
        // The members tab, once the library told when it refreshes next (the first visit may be
        // before that).
        AppFlow.tapInTab(main, HomeNew.class, R.id.tab_layout5);
        AppFlow.waitFor(() -> !ImgAndVideoFragment.RefreshTime.isEmpty());
        AppFlow.settle(500);
        if (WalletTest.dialogText().isEmpty()) {
            HomeNew.viewPager.setCurrentItem(2);
            AppFlow.tapInTab(main, HomeNew.class, R.id.tab_layout5);
        }
        AppFlow.waitFor(() -> WalletTest.dialogText().endsWith("下次更新：" + ImgAndVideoFragment.RefreshTime));
        assertTrue(WalletTest.dialogText().startsWith("会员素材库"));
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        assertTrue(shownAgain(main).isEmpty());

        // The library's next refresh explains it again, until the user asks not to.
        ImgAndVideoFragment.RefreshTime = ImgAndVideoFragment.RefreshTime + "+1";
        String text = shownAgain(main);
        assertTrue(text.endsWith(ImgAndVideoFragment.RefreshTime));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.du_check)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        ImgAndVideoFragment.RefreshTime = ImgAndVideoFragment.RefreshTime + "+2";
        assertTrue(shownAgain(main).isEmpty());
    }

    /** Leaves the members page and comes back; the explanation that shows then ("" for none). */
    static String shownAgain(Activity main) {
        Dialog before = ShadowDialog.getLatestDialog();
        HomeNew.viewPager.setCurrentItem(2);
        AppFlow.tapInTab(main, HomeNew.class, R.id.tab_layout5);
        AppFlow.settle(500);
        return ShadowDialog.getLatestDialog() == before ? "" : WalletTest.dialogText();
    }

    /** The payment screen as its callers open it, once the balance is shown. */
    static Activity pay(Intent intent) {
        Activity a = Robolectric.buildActivity(OrderOtherPayActivity.class, intent).setup().get();
        AppFlow.waitFor(() -> text(a.getWindow().getDecorView(), R.id.money).startsWith("(余额"));
        return a;
    }

    static View page(FragmentActivity vip) {
        for (Fragment f : vip.getSupportFragmentManager().getFragments()) {
            if (f instanceof XuFeiSubFragment) return f.getView();
        }
        throw new AssertionError("no membership page");
    }

    static void tap(View page, int id) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
