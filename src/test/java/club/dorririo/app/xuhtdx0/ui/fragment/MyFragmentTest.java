package club.dorririo.app.xuhtdx0.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.activity.MainActivityNew;
import club.dorririo.app.xuhtdx0.ui.activity.MyInvitationListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyQcodeActivity;
import club.dorririo.app.xuhtdx0.ui.activity.StaffActivity;
import club.dorririo.app.xuhtdx0.ui.activity.XuFeiActivity;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Me tab of the main screen shows the signed-in user's account, balances, level and
 * membership state, and what it offers follows the role.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aNewUserSeesTheAccountAndTheWayToBuyAMembership() throws Exception {
        AppFlow.signIn("13912130001", "pw130001", "小美");
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        View me = tab(main).getView();
        AppFlow.waitFor(() -> "小美".equals(text(me, R.id.name_tv)) && text(me, R.id.phone).endsWith("139****0001")
                && "0".equals(text(me, R.id.fabu_tv)));
        assertEquals("0", text(me, R.id.bi_tv));
        assertEquals("0.0", text(me, R.id.price_tv));
        // No membership: no expiry date, and the button offers one; it leads to buying it.
        assertEquals(View.GONE, me.findViewById(R.id.view2).getVisibility());
        assertEquals("\u7acb\u5373\u5f00\u901a", text(me, R.id.xufei_tv));
        assertEquals(View.GONE, me.findViewById(R.id.role_tv).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.my_pay_ll).getVisibility());
        AppFlow.tapInTab(main, MyFragment.class, R.id.xufei_tv);
        assertEquals(XuFeiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A user's invitation entry offers to share a sign-up link, or the user's QR code.
        AppFlow.tapInTab(main, MyFragment.class, R.id.invitation_ll);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.du_option3).performClick();
        assertEquals(MyQcodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheMiddleOfThePhoneNumberIsMasked() throws Exception {
        AppFlow.signIn("13912121212", "pw121212", "小丽");
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        View me = tab(main).getView();
        AppFlow.waitFor(() -> "小丽".equals(text(me, R.id.name_tv)) && text(me, R.id.phone).startsWith("\u8d26\u53f7:"));
        assertEquals("\u8d26\u53f7:139****1212", text(me, R.id.phone));
    }

    @Test
    public void staffSeeTheirRoleAndTheStaffPanel() throws Exception {
        String reply = HttpUtils.getInstance().create(ApiService.class)
                .login("", "13800000001", "", "staff123", 1, "", "", "2").execute().body().getData() + "";
        SPUtils.put(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString());
        // Staff accounts have nobody looking after them, so the start asks them for that first;
        // their main screen is the one it leads to.
        AppFlow.freshProcess();
        Activity main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        MainActivityNew.navigationBar.selectTab(4);
        View me = tab(main).getView();
        AppFlow.waitFor(() -> "\u5458\u5de5".equals(text(me, R.id.role_tv)) && me.findViewById(R.id.my_pay_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, me.findViewById(R.id.role_tv).getVisibility());
        AppFlow.tapInTab(main, MyFragment.class, R.id.my_pay_ll);
        assertEquals(StaffActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppFlow.tapInTab(main, MyFragment.class, R.id.invitation_ll);
        assertEquals(MyInvitationListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    static MyFragment tab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return (MyFragment) f;
        }
        throw new AssertionError("no Me tab");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
