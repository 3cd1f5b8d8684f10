package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Finance approve one submitted sale and turn down another from the console, then find
 * both in the history and open the approved one's details. Approval records the review only: the
 * customer gets no membership from it.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceOrderTest {

    private static ApiService api() {
        return HttpUtils.getInstance().create(ApiService.class);
    }

    private static String message() {
        TextView m = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.du_message);
        return m == null ? "" : m.getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void financeApproveOneTurnDownAnotherAndReadTheHistory() throws Exception {
        String customer = AppFlow.register("13917006401", "pw6401", "客户6401");
        AppFlow.register("13917006402", "pw6402", "客户6402");
        String staff = Roles.logIn(StaffActivityTest.STAFF, "staff123");
        for (String phone : new String[]{"13917006401", "13917006402"}) {
            api().employeeToAddOrder("2030-1-1", phone, "1", "12", "299", "备注" + phone.substring(7),
                    "https://oss.example/seed/lib1.png", "", "", "", staff).execute();
        }

        Activity console = StaffActivityTest.console(StaffActivityTest.FINANCE);
        AppFlow.click(console, R.id.order_tv);
        Activity review = AppFlow.next(console);
        AppFlow.waitFor(() -> Roles.row(review, R.id.phone, "13917006401") != null && Roles.row(review, R.id.phone, "13917006402") != null);
        assertEquals("12个月个人版会员", text(Roles.row(review, R.id.phone, "13917006401"), R.id.project));
        Roles.row(review, R.id.phone, "13917006401").findViewById(R.id.yes).performClick();
        AppFlow.waitFor(() -> "审核已通过".equals(message()));
        Roles.row(review, R.id.phone, "13917006402").findViewById(R.id.no).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.du_input)).setText("金额不符");
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> "已驳回".equals(message()));
        AppFlow.settle(800);
        assertNull(Roles.row(review, R.id.phone, "13917006401"));
        assertNull(Roles.row(review, R.id.phone, "13917006402"));

        AppFlow.click(review, R.id.tv_right);
        Activity history = AppFlow.next(review);
        AppFlow.waitFor(() -> Roles.row(history, R.id.phone, "13917006401") != null && Roles.row(history, R.id.phone, "13917006402") != null);
        assertEquals("通过", text(Roles.row(history, R.id.phone, "13917006401"), R.id.status));
        assertEquals("驳回", text(Roles.row(history, R.id.phone, "13917006402"), R.id.status));
        Roles.row(history, R.id.phone, "13917006401").findViewById(R.id.go_detail).performClick();
        Activity detail = AppFlow.next(history);
        AppFlow.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.sh_status).equals("通过"));
        assertEquals("12个月个人版会员", text(detail.getWindow().getDecorView(), R.id.project));
        assertEquals("备注6401", text(detail.getWindow().getDecorView(), R.id.remark));

        String user = api().getOneYmzsUser(customer).execute().body().getData();
        assertEquals(0, JsonParser.parseString(user).getAsJsonObject().getAsJsonObject("data").get("userType").getAsInt());
    }
}
