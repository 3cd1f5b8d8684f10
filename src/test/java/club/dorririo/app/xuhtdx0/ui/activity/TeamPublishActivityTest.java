package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.VipTeamFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A team member publishes a picture to the team's material library. */
@RunWith(RobolectricTestRunner.class)
public class TeamPublishActivityTest {

    @Test
    public void aTeamMemberPublishesToTheTeamLibrary() throws Exception {
        Activity publish = publishAsTeamMember("13916550001");
        assertEquals(TeamPublishActivity.class, publish.getClass());
        PublishActivityTest.pick(publish, "image/png", ChangePersonageActivityTest.picture(publish));
        ((EditText) publish.findViewById(R.id.content_et)).setText("团队本周活动海报");
        AppFlow.click(publish, R.id.publish);
        AppFlow.waitFor(publish::isFinishing);
        assertEquals("发布作品成功", ShadowToast.getTextOfLatestToast());
        ApiService api = Cases.api();
        String admin = Cases.reply(api.login("", "13800000003", "", "team123", 1, "", "", "2").execute()).get("data").getAsString();
        JsonArray rows = Cases.reply(api.getTeamProduction(1, 20, admin).execute()).getAsJsonObject("data").getAsJsonArray("rows");
        JsonObject row = null;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAsJsonObject().get("content").getAsString().equals("团队本周活动海报")) row = rows.get(i).getAsJsonObject();
        }
        assertEquals(2, row.get("type").getAsInt());
        assertTrue(row.get("fileUrl").getAsString().matches(".*/oss/production/image/\\d+\\.png"));
    }

    /** The picture is gone from the device when the member publishes; once it is back, publishing again succeeds. */
    @Test
    public void aFailedUploadIsReportedAndPublishingAgainSucceeds() throws Exception {
        Activity publish = publishAsTeamMember("13916550003");
        File picture = ChangePersonageActivityTest.picture(publish);
        PublishActivityTest.pick(publish, "image/png", picture);
        ((EditText) publish.findViewById(R.id.content_et)).setText("重新发布的海报");
        picture.delete();
        AppFlow.click(publish, R.id.publish);
        AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ChangePersonageActivityTest.picture(publish);
        AppFlow.click(publish, R.id.publish);
        AppFlow.waitFor(publish::isFinishing);
        assertEquals("发布作品成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outsideATeamThereIsNoPublishMenuAndTheLibraryRefusesTheCase() throws Exception {
        PublishActivityTest.author("13916550002");
        Activity main = AppFlow.start();
        AppFlow.settle(1500);
        assertEquals(View.GONE, teamLibrary(main).getView().findViewById(R.id.menu).getVisibility());
        AppFlow.tapInTab(main, MyFragment.class, R.id.qianbao_ll);
        Activity wallet = AppFlow.next(main);
        AppFlow.click(wallet, R.id.cash_withdrawal);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.du_message);
            if (message != null && message.getText().toString().equals("本月发布团队素材满3条才可提现，您已发布0条。")) {
                d.findViewById(R.id.du_ok).performClick();
            }
        }
        Activity publish = AppFlow.next(wallet);
        PublishActivityTest.pick(publish, "image/png", ChangePersonageActivityTest.picture(publish));
        ((EditText) publish.findViewById(R.id.content_et)).setText("不在团队里");
        AppFlow.click(publish, R.id.publish);
        AppFlow.waitFor(() -> "您还没有加入团队".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        // The refusal closes the dialog, and publishing again asks the library again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        AppFlow.click(publish, R.id.publish);
        AppFlow.waitFor(() -> "您还没有加入团队".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A new author joins the seeded team and opens its publish screen from the team library's menu. */
    private static Activity publishAsTeamMember(String phone) throws Exception {
        String token = PublishActivityTest.author(phone);
        ApiService api = Cases.api();
        String admin = Cases.reply(api.login("", "13800000003", "", "team123", 1, "", "", "2").execute()).get("data").getAsString();
        Cases.reply(api.inviterJoinTeam(phone, admin).execute());
        Cases.reply(api.agreeOrNotInvitationJoinedTeam("1", "3", token).execute());
        Activity main = AppFlow.start();
        View menu = teamLibrary(main).getView().findViewById(R.id.menu);
        AppFlow.waitFor(() -> menu.getVisibility() == View.VISIBLE);
        AppFlow.tapInTab(main, VipTeamFragment.class, R.id.menu);
        return AppFlow.next(main);
    }

    private static Fragment teamLibrary(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof VipTeamFragment) return f;
        }
        throw new AssertionError("no team library");
    }
}
