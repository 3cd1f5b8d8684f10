package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An agent opens its own details from the resources screen and edits
 * them (a new WeChat id, a second city its customers come from), which the server then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DailiEditActivityTest {

    /** A member whose real name is verified and who is an agent for 北京市; logged in; the token. */
    static String agent(String phone, String name) throws Exception {
        return agent(phone, name, "1");
    }

    /** The same, shown (isShow "1") or hidden ("2") in the agents' list. */
    static String agent(String phone, String name, String isShow) throws Exception {
        String token = OrgEditActivityTest.member(phone, "用户" + phone.substring(7));
        OrgEditActivityTest.api().insertOrUpdateAgentInfor(null, name, "wx" + phone.substring(7), phone, "1-3年", "10人以下", "10%", "兼职",
                isShow, token, "110100").execute();
        return token;
    }

    @Test
    public void anAgentEditsItsDetails() throws Exception {
        String token = agent("13917006704", "李代理6704");
        Activity resources = Roles.resources();
        OrgEditActivityTest.resourcesTab(resources).findViewById(R.id.avatar_img).performClick();
        DailiDetailActivity detail = (DailiDetailActivity) AppFlow.next(resources);
        AppFlow.waitFor(() -> "wx6704".equals(detail.vxEt.getText().toString()));
        assertEquals("北京市", detail.name1.getText().toString());

        AppFlow.click(detail, R.id.tv_right);
        DailiEditActivity edit = (DailiEditActivity) AppFlow.next(detail);
        AppFlow.waitFor(() -> "wx6704".equals(edit.vxEt.getText().toString()));
        edit.vxEt.setText("wx6704new");
        AppFlow.click(edit, R.id.sel_img);
        Roles.tapRow(ShadowDialog.getLatestDialog(), "上海市");
        Roles.tapRow(ShadowDialog.getLatestDialog(), "上海市");
        assertEquals("上海市", edit.name2.getText().toString());
        AppFlow.click(edit, R.id.submit);
        AppFlow.waitFor(() -> "您的渠道代理入驻信息审核中，\n请等待审核通过".equals(OrgEditActivityTest.tip()));
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();

        String reply = OrgEditActivityTest.api().queryAgentInfor(token).execute().body().getData();
        JsonObject saved = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
        assertEquals("wx6704new", saved.get("agentWx").getAsString());
        assertEquals("北京市,上海市", saved.get("useComeStr").getAsString());
    }

    /** An agent that chose to be hidden stays hidden when it edits its details. */
    @Test
    public void aHiddenAgentStaysHiddenAfterAnEdit() throws Exception {
        String token = agent("13917006705", "王代理6705", "2");
        Activity resources = Roles.resources();
        OrgEditActivityTest.resourcesTab(resources).findViewById(R.id.avatar_img).performClick();
        DailiDetailActivity detail = (DailiDetailActivity) AppFlow.next(resources);
        AppFlow.waitFor(() -> "wx6705".equals(detail.vxEt.getText().toString()));
        AppFlow.click(detail, R.id.tv_right);
        DailiEditActivity edit = (DailiEditActivity) AppFlow.next(detail);
        AppFlow.waitFor(() -> "wx6705".equals(edit.vxEt.getText().toString()));
        AppFlow.click(edit, R.id.submit);
        AppFlow.waitFor(() -> "您的渠道代理入驻信息审核中，\n请等待审核通过".equals(OrgEditActivityTest.tip()));

        String reply = OrgEditActivityTest.api().queryAgentInfor(token).execute().body().getData();
        assertEquals(2, JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("isShow").getAsInt());
    }
}
