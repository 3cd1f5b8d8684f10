package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * Staff review watermark applications from the console: one is approved, another turned
 * down with a reason; each leaves the list and its applicant's watermark shows the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class MyShuiyinListActivityTest {

    private static ApiService api() {
        return HttpUtils.getInstance().create(ApiService.class);
    }

    private static String applicant(String phone, String name) throws Exception {
        String token = AppFlow.register(phone, "pw" + phone.substring(7), name);
        api().addWx("0", "1", "品牌" + phone.substring(7), "wx" + phone.substring(7), "https://oss.example/seed/lib1.png", token).execute();
        return token;
    }

    private static JsonObject watermark(String token) throws Exception {
        return JsonParser.parseString(api().getWxLogo(token).execute().body().getData()).getAsJsonObject().getAsJsonObject("data");
    }

    private static String message() {
        TextView m = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.du_message);
        return m == null ? "" : m.getText().toString();
    }

    @Test
    public void staffApproveOneAndTurnDownAnother() throws Exception {
        String yes = applicant("13917006101", "水印6101"), no = applicant("13917006102", "水印6102");
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.shuiyin_ll);
        Activity list = AppFlow.next(console);
        AppFlow.waitFor(() -> Roles.row(list, R.id.name, "水印6101") != null && Roles.row(list, R.id.name, "水印6102") != null);
        assertEquals("品牌：品牌6101", ((TextView) Roles.row(list, R.id.name, "水印6101").findViewById(R.id.brand)).getText().toString());

        Roles.row(list, R.id.name, "水印6101").findViewById(R.id.yes).performClick();
        AppFlow.waitFor(() -> "审核已通过".equals(message()));
        AppFlow.settle(800);
        assertNull(Roles.row(list, R.id.name, "水印6101"));
        assertEquals(1, watermark(yes).get("state").getAsInt());

        Roles.row(list, R.id.name, "水印6102").findViewById(R.id.no).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.du_input)).setText("图片不清晰");
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> "已驳回".equals(message()));
        AppFlow.settle(800);
        assertNull(Roles.row(list, R.id.name, "水印6102"));
        assertEquals(2, watermark(no).get("state").getAsInt());
        assertEquals("图片不清晰", watermark(no).get("reason").getAsString());
    }
}
