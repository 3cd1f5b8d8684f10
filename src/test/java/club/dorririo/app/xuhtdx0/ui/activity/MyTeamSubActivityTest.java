package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
 * A user answers the team admin's invitation from the "me" tab, is in the team, leaves it,
 * and applies again by the admin's phone; an application the admin turns down shows as refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTeamSubActivityTest {

    private static ApiService api() {
        return HttpUtils.getInstance().create(ApiService.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aUserAcceptsLeavesAndAppliesAgain() throws Exception {
        AppFlow.register("13917005801", "pw5801", "队员");
        api().inviterJoinTeam("13917005801", Roles.logIn(MyTeamActivityTest.ADMIN, "team123")).execute();

        Activity team = Roles.fromMe("13917005801", "pw5801", "", R.id.my_team);
        assertEquals(MyTeamSubActivity.class, team.getClass());
        AppFlow.waitFor(() -> "美丽团队 邀请您加入团队".equals(MyTeamActivityTest.message()));
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> text(team, R.id.title1).equals("您已加入美丽团队团队"));
        assertEquals("退出团队", text(team, R.id.submit));

        AppFlow.click(team, R.id.submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> text(team, R.id.submit).equals("申请加入"));
        assertEquals("输入团队管理员登录手机号", text(team, R.id.title1));

        ((TextView) team.findViewById(R.id.phone)).setText(MyTeamActivityTest.ADMIN);
        AppFlow.click(team, R.id.submit);
        AppFlow.waitFor(() -> text(team, R.id.title2).equals("已申请加入团队，请等待团队管理员同意"));
        assertEquals("已申请加入团队，请等待团队管理员同意", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPhoneIsCaughtAndARefusalShown() throws Exception {
        String user = AppFlow.register("13917005802", "pw5802", "被拒");
        Activity team = Roles.fromMe("13917005802", "pw5802", "", R.id.my_team);
        AppFlow.waitFor(() -> text(team, R.id.submit).equals("申请加入"));
        ((TextView) team.findViewById(R.id.phone)).setText("1380000000");
        AppFlow.click(team, R.id.submit);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());

        api().applyForJoinTeam(MyTeamActivityTest.ADMIN, user).execute();
        String admin = Roles.logIn(MyTeamActivityTest.ADMIN, "team123");
        api().examineJoinedTeam("2", ResourcesActivityTest.userId(user), admin).execute();
        Activity again = Roles.fromMe("13917005802", "pw5802", "", R.id.my_team);
        AppFlow.waitFor(() -> text(again, R.id.title2).equals("管理员拒绝了您的申请，请您重新加入"));
        assertEquals("申请加入", text(again, R.id.submit));
    }
}
