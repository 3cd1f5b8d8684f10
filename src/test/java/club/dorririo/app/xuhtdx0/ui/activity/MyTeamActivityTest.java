package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The team admin, from the "me" tab, takes in a user who applied, invites another by phone
 * (and can recall the invitation), and moves a member out again; the member count follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

    static final String ADMIN = "13800000003";

    static View row(Activity screen, String phone) {
        return Roles.row(screen, R.id.phone, phone);
    }

    static int members(Activity screen) {
        String n = ((TextView) screen.findViewById(R.id.userNums)).getText().toString();
        return n.isEmpty() ? -1 : Integer.parseInt(n.replace("人", ""));
    }

    @Test
    public void theAdminTakesInInvitesAndMovesOut() throws Exception {
        String applicant = AppFlow.register("13917005701", "pw5701", "申请人");
        AppFlow.register("13917005702", "pw5702", "受邀人");
        String refused = AppFlow.register("13917005703", "pw5703", "被拒人");
        HttpUtils.getInstance().create(ApiService.class).applyForJoinTeam(ADMIN, applicant).execute();
        HttpUtils.getInstance().create(ApiService.class).applyForJoinTeam(ADMIN, refused).execute();

        Activity team = Roles.fromMe(ADMIN, "team123", "", R.id.my_team);
        assertEquals(MyTeamActivity.class, team.getClass());
        AppFlow.waitFor(() -> members(team) >= 0 && row(team, "13917005701") != null && row(team, "13917005703") != null);
        int before = members(team);
        View applied = row(team, "13917005701");
        assertEquals("申请加入团队", ((TextView) applied.findViewById(R.id.remark)).getText().toString());
        applied.findViewById(R.id.accept).performClick();
        AppFlow.waitFor(() -> members(team) == before + 1);
        assertEquals("已加入团队", ((TextView) row(team, "13917005701").findViewById(R.id.remark)).getText().toString());
        row(team, "13917005703").findViewById(R.id.refuse).performClick();
        AppFlow.waitFor(() -> row(team, "13917005703") == null);
        assertEquals(before + 1, members(team));

        AppFlow.click(team, R.id.yaoqing_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_option2).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.du_input)).setText("13917005702");
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));

        row(team, "13917005701").findViewById(R.id.ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.du_option2).performClick();
        AppFlow.waitFor(() -> members(team) == before && row(team, "13917005701") == null);
        assertNull(row(team, "13917005701"));
    }

    @Test
    public void openInvitationsAreOfferedForRecall() throws Exception {
        String invited = AppFlow.register("13917005704", "pw5704", "待回应");
        HttpUtils.getInstance().create(ApiService.class).inviterJoinTeam("13917005704", Roles.logIn(ADMIN, "team123")).execute();
        Activity team = Roles.fromMe(ADMIN, "team123", "", R.id.my_team);
        AppFlow.waitFor(() -> team.findViewById(R.id.recall_cl).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) team.findViewById(R.id.team_recall_tv)).getText().toString().endsWith("名成员可召回"));
        assertEquals("是否立即召回团队成员？", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.du_message) != null
                && "召回成功！".equals(((TextView) d.findViewById(R.id.du_message)).getText().toString())));
        AppFlow.waitFor(() -> team.findViewById(R.id.recall_cl).getVisibility() == View.GONE);
        String reply = HttpUtils.getInstance().create(ApiService.class).queryJoinTeamIsOrNo(invited).execute().body().getData();
        assertEquals("未加入团队", com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("msg").getAsString());
    }

    static String message() {
        TextView m = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.du_message);
        return m == null ? "" : m.getText().toString();
    }
}
