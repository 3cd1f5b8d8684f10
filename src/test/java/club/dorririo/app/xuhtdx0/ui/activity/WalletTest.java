package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyWalletDetailedListFagment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet with its balance and records, withdrawing behind its checks, and the
 * payout accounts, each reached from the start through the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** The start, the Me tab, and its wallet entry, for a signed-in user. */
    static ActivityController<MyWalletActivity> wallet() {
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.qianbao_ll);
        return AppFlow.open(main);
    }

    @Test
    public void theWalletShowsTheBalanceAndEachRecord() throws Exception {
        AppFlow.signIn("13919720001", "pw720001", "钱包");
        Operator.income("13919720001", 12.5);
        MyWalletActivity wallet = wallet().get();
        AppFlow.waitFor(() -> "12.5".equals(text(wallet, R.id.price_tv)));
        assertEquals("邀请收入：12.5元", text(wallet, R.id.yaoqing_price_tv));

        View in = page(wallet, 0), out = page(wallet, 1);
        AppFlow.waitFor(() -> "您还没有支出".equals(((TextView) out.findViewById(R.id.tips)).getText().toString())
                && in.findViewById(R.id.no_data_ll).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, out.findViewById(R.id.no_data_ll).getVisibility());
        RecyclerView income = in.findViewById(R.id.recyclerView);
        income.measure(0, 0);
        income.layout(0, 0, 900, 900);
        SystemClock.sleep(1100);
        income.getChildAt(0).findViewById(R.id.onlick_ll).performClick();
        Activity detail = AppFlow.next(wallet);
        AppFlow.waitFor(() -> "+12.5".equals(text(detail, R.id.price_tv)));
        assertEquals("邀请收入", text(detail, R.id.name_tv));
        assertEquals("交易成功", text(detail, R.id.status));
    }

    @Test
    public void withdrawingAsksForEachMissingStepInOrder() throws Exception {
        String token = AppFlow.signIn("13919730001", "pw730001", "提现");
        ActivityController<MyWalletActivity> c = wallet();
        MyWalletActivity wallet = c.get();
        AppFlow.settle(300);

        AppFlow.click(wallet, R.id.cash_withdrawal);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        assertEquals(TeamPublishActivity.class.getName(), next(wallet));
        // Three cases in the team's library (in a team that the user joined by its invitation).
        api().inviterByWxJoinTeam("3", token).execute();
        for (int i = 0; i < 3; i++) api().addTeamProduction("素材" + i, "https://oss.example/t" + i + ".png", "0", "2", token).execute();
        assertEquals(RealNameActivity.class.getName(), tapAgain(c));
        api().addIdCard("https://oss.example/idCard/1.png", "https://oss.example/idCard/2.png", "张三", "11010519491231002X", token).execute();
        assertEquals(SetPayPasswordTwoActivity.class.getName(), tapAgain(c));
        api().setPayPwd("135790", token).execute();
        assertEquals(SelectAccountActivity.class.getName(), tapAgain(c));
        api().addThirdParty("", "张三", "2", "", "zhangsan@example.com", token, "").execute();
        c.pause().stop().restart().start().resume();
        AppFlow.settle(300);
        AppFlow.click(wallet, R.id.cash_withdrawal);
        Intent web = started(wallet);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("withdrawal.html?token=" + token));
    }

    @Test
    public void theWithdrawalFormChecksAccountAmountAndPassword() throws Exception {
        String token = AppFlow.signIn("13919730002", "pw730002", "提现表");
        publishedAndVerified(token);
        api().setPayPwd("135790", token).execute();
        api().addThirdParty("", "张三", "2", "", "zhangsan@example.com", token, "").execute();
        Operator.income("13919730002", 30);
        // Nothing in the program opens the native form (the wallet opens the withdrawal web page).
        AppFlow.freshProcess();
        CashWithdrawalActivity form = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        AppFlow.waitFor(() -> text(form, R.id.my_price_tv).endsWith("30.0"));

        ((EditText) form.findViewById(R.id.price_et)).setText("10");
        AppFlow.click(form, R.id.ok_tv);
        assertEquals("请选择提现账户", ShadowToast.getTextOfLatestToast());
        AppFlow.click(form, R.id.account_ll);
        ActivityController<SelectAccountActivity> pick = AppFlow.open(form);
        AppFlow.waitFor(() -> ((ViewGroup) pick.get().findViewById(R.id.add_view_ll)).getChildCount() == 1);
        ((ViewGroup) pick.get().findViewById(R.id.add_view_ll)).getChildAt(0).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(pick.get()).getResultCode(), shadowOf(pick.get()).getResultIntent());
        assertEquals("张三", text(form, R.id.account_tv));

        ((EditText) form.findViewById(R.id.price_et)).setText("0.5");
        AppFlow.click(form, R.id.ok_tv);
        assertEquals("最低提现金额1元", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.price_et)).setText("40");
        assertEquals("输入金额已超过可提现余额", text(form, R.id.my_price_tv));
        AppFlow.click(form, R.id.ok_tv);
        password("111111");
        AppFlow.waitFor(() -> dialogText().contains("支付密码错误"));
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.click(form, R.id.ok_tv);
        password("135790");
        AppFlow.waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) form.findViewById(R.id.price_et)).setText("25");
        AppFlow.click(form, R.id.ok_tv);
        password("135790");
        Activity result = AppFlow.next(form);
        assertEquals(CashWithdrawalResultActivity.class, result.getClass());
        assertTrue(form.isFinishing());
        JsonObject user = JsonParser.parseString("" + api().getOneYmzsUser(token).execute().body().getData())
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(5.0, user.get("money").getAsDouble(), 0.001);
        JsonArray spent = JsonParser.parseString("" + api().getYmzsIncomeRecord(1, 1, 20, token).execute().body().getData())
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("rows");
        assertEquals(1, spent.size());
        assertEquals(1, spent.get(0).getAsJsonObject().get("takeState").getAsInt());
    }

    /** A user with no payout account adds one from the form and comes back to it: it submits again. */
    @Test
    public void theFormSubmitsOnceAnAccountIsAdded() throws Exception {
        String token = AppFlow.signIn("13919730003", "pw730003", "新账户");
        AppFlow.freshProcess();
        ActivityController<CashWithdrawalActivity> c = Robolectric.buildActivity(CashWithdrawalActivity.class).setup();
        AppFlow.waitFor(() -> "提现至新账户".equals(text(c.get(), R.id.ok_tv)));
        AppFlow.click(c.get(), R.id.ok_tv);
        assertEquals(SelectAccountActivity.class.getName(), next(c.get()));
        api().addThirdParty("", "张三", "2", "", "zhangsan@example.com", token, "").execute();
        c.pause().stop().restart().start().resume();
        AppFlow.waitFor(() -> "提现".equals(text(c.get(), R.id.ok_tv)));
    }

    @Test
    public void payoutAccountsAreAddedAndEdited() throws Exception {
        String token = AppFlow.signIn("13919740001", "pw740001", "账户");
        MyWalletActivity wallet = wallet().get();
        AppFlow.click(wallet, R.id.my_account_ll);
        ActivityController<SelectAccountActivity> c = AppFlow.open(wallet);
        SelectAccountActivity accounts = c.get();
        assertEquals("我的账户", text(accounts, R.id.tv_title));
        // WeChat needs its app to sign in, which this machine doesn't have.
        AppFlow.click(accounts, R.id.add_weixin);
        AppFlow.settle(100);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败"));

        AppFlow.click(accounts, R.id.add_alipay);
        Activity add = AppFlow.next(accounts);
        ((EditText) add.findViewById(R.id.name_et)).setText("王五");
        AppFlow.click(add, R.id.add_tv);
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.account_et)).setText("wangwu@example.com");
        AppFlow.click(add, R.id.add_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(add::isFinishing);

        c.pause().stop().restart().start().resume();
        ViewGroup rows = accounts.findViewById(R.id.add_view_ll);
        AppFlow.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("wangwu@example.com", ((TextView) rows.getChildAt(0).findViewById(R.id.account)).getText().toString());
        assertEquals(View.GONE, accounts.findViewById(R.id.add_alipay).getVisibility());
        rows.getChildAt(0).performClick();
        Activity edit = AppFlow.next(accounts);
        assertEquals("确认修改", text(edit, R.id.add_tv));
        ((EditText) edit.findViewById(R.id.account_et)).setText("wang5@example.com");
        AppFlow.click(edit, R.id.add_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(edit::isFinishing);
        JsonArray mine = JsonParser.parseString("" + api().myThirdParty(token).execute().body().getData())
                .getAsJsonObject().getAsJsonArray("data");
        assertEquals(1, mine.size());
        assertEquals("wang5@example.com", mine.get(0).getAsJsonObject().get("username").getAsString());
    }

    /**
     * What withdrawing asks for first, done through the backend's own calls: three cases in the
     * library of a team that the user joined by its invitation, and the real name.
     */
    static void publishedAndVerified(String token) throws Exception {
        api().inviterByWxJoinTeam("3", token).execute();
        for (int i = 0; i < 3; i++) api().addTeamProduction("素材" + i, "https://oss.example/t" + i + ".png", "0", "2", token).execute();
        api().addIdCard("https://oss.example/idCard/1.png", "https://oss.example/idCard/2.png", "张三", "11010519491231002X", token).execute();
    }

    /** Taps withdraw again after coming back to the wallet, and names the screen it opens. */
    static String tapAgain(ActivityController<MyWalletActivity> c) {
        c.pause().stop().restart().start().resume();
        AppFlow.settle(300);
        AppFlow.click(c.get(), R.id.cash_withdrawal);
        return next(c.get());
    }

    static ApiService api() {
        return HttpUtils.getInstance().create(ApiService.class);
    }

    static String next(Activity a) {
        return started(a).getComponent().getClassName();
    }

    static Intent started(Activity a) {
        final Intent[] i = new Intent[1];
        AppFlow.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** The records page of the wallet's tab (0 income, 1 spending). */
    static View page(FragmentActivity wallet, int tab) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyWalletDetailedListFagment) pages.add(f);
        }
        return pages.get(tab).getView();
    }

    static void password(String digits) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.du_input)).setText(digits);
        d.findViewById(R.id.du_ok).performClick();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(R.id.du_message)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
