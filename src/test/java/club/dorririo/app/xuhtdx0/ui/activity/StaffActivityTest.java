package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The staff console, opened from the "me" tab, counts the watermarks and cases waiting for
 * review and leads to each staff screen; finance staff see orders only, and a normal user is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffActivityTest {

    static final String STAFF = "13800000001", FINANCE = "13800000002";

    /** The staff console of the seeded staff member (or finance, by phone), from the start. */
    static Activity console(String phone) throws Exception {
        boolean finance = phone.equals(FINANCE);
        Activity console = Roles.fromMe(phone, finance ? "finance123" : "staff123", finance ? "100001" : "100002", R.id.my_pay_ll);
        assertEquals(StaffActivity.class, console.getClass());
        AppFlow.waitFor(() -> ((StaffActivity) console).bean != null); // the account, which the menu follows
        return console;
    }

    /** Taps an entry of the console; returns the class of the screen it opens. */
    static Class<?> open(Activity console, int id) {
        AppFlow.click(console, id);
        return AppFlow.next(console).getClass();
    }

    static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void theConsoleCountsWhatWaitsAndLeadsOn() throws Exception {
        String user = AppFlow.register("13917006001", "pw6001", "水印6001");
        HttpUtils.getInstance().create(ApiService.class).addWx("0", "1", "品牌6001", "wx6001", "https://oss.example/seed/lib1.png", user).execute();
        String staff = Roles.logIn(STAFF, "staff123");
        String nums = HttpUtils.getInstance().create(ApiService.class).queryWaterMarkAndProductNums(staff).execute().body().getData();
        int waiting = JsonParser.parseString(nums).getAsJsonObject().getAsJsonObject("data").get("waterMarkNums").getAsInt();

        Activity console = console(STAFF);
        AppFlow.waitFor(() -> ("" + waiting).equals(((TextView) console.findViewById(R.id.shuiyin_num)).getText().toString()));
        assertEquals(View.VISIBLE, shown(console, R.id.shuiyin_num));
        assertEquals(View.VISIBLE, shown(console, R.id.anli_ll));
        assertEquals(MyShuiyinListActivity.class, open(console, R.id.shuiyin_ll));
        assertEquals(MySHAnLiListActivityNew.class, open(console, R.id.anli_ll));
        assertEquals(MySubmitOrderListActivity.class, open(console, R.id.order_tv));
        assertEquals(LinkListActivity.class, open(console, R.id.pay_tv));
        assertEquals(StaffXYActivity.class, open(console, R.id.tv));
    }

    @Test
    public void financeSeeOrdersOnlyAndUsersAreRefused() throws Exception {
        Activity console = console(FINANCE);
        AppFlow.waitFor(() -> shown(console, R.id.pay_tv) == View.GONE);
        assertEquals(View.GONE, shown(console, R.id.shuiyin_ll));
        assertEquals(View.GONE, shown(console, R.id.anli_ll));
        assertEquals(View.VISIBLE, shown(console, R.id.order_tv));
        assertEquals(MySHOrderListActivity.class, open(console, R.id.order_tv));

        // A normal user has no console in the "me" tab; the console's own calls refuse them.
        AppFlow.signIn("13917006002", "pw6002", "用户6002");
        Activity main = Roles.main("");
        assertEquals(View.GONE, Roles.me(main).findViewById(R.id.my_pay_ll).getVisibility());
        Robolectric.buildActivity(StaffActivity.class).setup();
        AppFlow.waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
    }
}
