package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.InviteFragment;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The seeded staff member opens "my invitations" from the Me tab, finds the invited users
 * (with those they invited in turn), filters them by membership, calls a sub-user, and disables and
 * enables that user's account. The pages of the user's own invitations (successful, and on their
 * way) come back after a rotation and go on with their next page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInvitationListActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void theStaffMemberFiltersCallsAndDisablesInvitedUsers() throws Exception {
        String first = AppFlow.register("13921960001", "pw960001", "邀请甲");
        Operator.member("13921960001");
        AppFlow.register("13921960002", "pw960002", "邀请乙");
        String code = JsonParser.parseString(Circles.api().getOneYmzsUser(first).execute().body().getData())
                .getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        AppFlow.register("13921960003", "pw960003", "邀请丙", code);

        Activity list = Roles.fromMe(StaffActivityTest.STAFF, "staff123", "100002", R.id.invitation_ll);
        // The first, unfiltered page has come back before the search is sent.
        AppFlow.waitFor(() -> ((OkHttpClient) ReflectionHelpers.getField(HttpUtils.getInstance(), "client")).dispatcher().runningCallsCount() == 0);
        ((EditText) list.findViewById(R.id.search_et)).setText("邀请");
        AppFlow.click(list, R.id.sousuo);
        Circles.shown(list, "邀请乙");
        Circles.shown(list, "邀请丙");
        AppFlow.click(list, R.id.have_time);
        AppFlow.waitFor(() -> Circles.find(Circles.laid(list), "邀请乙") == null);
        Circles.shown(list, "邀请甲");
        AppFlow.click(list, R.id.no_have_time);
        Circles.shown(list, "邀请乙");
        assertNull(Circles.find(Circles.laid(list), "邀请甲"));
        AppFlow.click(list, R.id.member_tv);

        // The sub-user: a call, after the phone permission.
        sub(list).performLongClick();
        Circles.inDialog(R.id.du_option1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.onRequestPermissionsResult(1101, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("呼叫\n13921960003", Circles.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.du_message));
        Circles.inDialog(R.id.du_ok);
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13921960003", call.getDataString());

        // Disabled, the account can't log in; enabled again, it can.
        sub(list).performLongClick();
        Circles.inDialog(R.id.du_option2);
        AppFlow.waitFor(() -> "已禁用".contentEquals(((android.widget.TextView) ((View) sub(list).getParent()).findViewById(R.id.time)).getText()));
        assertTrue(login("13921960003").contains("账号已被冻结"));
        sub(list).performLongClick();
        assertEquals("启用账号", Circles.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.du_option2));
        Circles.inDialog(R.id.du_option2);
        AppFlow.waitFor(() -> !"已禁用".contentEquals(((android.widget.TextView) ((View) sub(list).getParent()).findViewById(R.id.time)).getText()));
        assertTrue(login("13921960003").contains("\"code\":0"));
    }

    /** A rotation re-creates the page of invitations on their way as that page, not as the successful ones. */
    @Test
    public void theInvitationsOnTheirWayComeBackAfterARotation() throws Exception {
        String inviter = AppFlow.signIn("13921960004", "pw960004", "邀请丁");
        String code = JsonParser.parseString(Circles.api().getOneYmzsUser(inviter).execute().body().getData())
                .getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        AppFlow.register("13921960005", "pw960005", "邀请戊", code);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InviteFragment(host.get(), 2)).commitNow();
        host.recreate();
        Circles.shown(host.get(), "邀请戊");
    }

    /** A first page of invitations that has no successful ones still goes on with its next page. */
    @Test
    public void aFirstPageWithoutSuccessfulInvitationsGoesOnWithTheNext() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean first = exchange.getRequestURI().getQuery().contains("pageNum=1");
            StringBuilder rows = new StringBuilder();
            for (int i = first ? 1 : 21; i <= (first ? 20 : 21); i++) {
                rows.append(rows.length() == 0 ? "" : ",").append("{\"name\":\"路上").append(i).append("\",\"phone\":\"1392196").append(1000 + i).append("\"}");
            }
            byte[] body = ("{\"code\":0,\"msg\":\"\",\"data\":{" + (first ? "" : "\"userSuccessList\":[],") + "\"userFailList\":[" + rows + "]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("xuhtdx0.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InviteFragment(host, 2)).commitNow();
            RecyclerView list = host.findViewById(R.id.recyclerView);
            AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 21);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 800);
            list.scrollBy(0, 100000);
            AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 22);
        } finally {
            AppFlow.backend();
            server.stop(0);
        }
    }

    /** The sub-user's row (under the user who invited it) as its long press takes it. */
    private static View sub(Activity list) {
        return ((View) Circles.shown(list, "邀请丙").getParent()).findViewById(R.id.onlick_ll);
    }

    private static String login(String phone) throws Exception {
        retrofit2.Response<club.dorririo.app.xuhtdx0.http.BaseRespone> r = Circles.api().login("", phone, "", "pw" + phone.substring(5), 1, "", "", "2").execute();
        return r.body() != null ? r.body().getData() + "" : r.errorBody().string();
    }
}
