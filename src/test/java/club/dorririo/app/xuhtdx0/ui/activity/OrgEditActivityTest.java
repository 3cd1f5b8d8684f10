package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.ResouresFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A member with a verified real name onboards as a hospital from the member page's
 * resources banner: the organisation form in three steps (the location picked on the map, a hot
 * project added, the licence pictures uploaded), after which the resources screen shows the
 * organisation. An unfinished form is brought back; agents are sent to customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgEditActivityTest {

    @After
    public void clearLocation() {
        System.clearProperty("xuhtdx0.location");
    }

    static ApiService api() {
        return HttpUtils.getInstance().create(ApiService.class);
    }

    /** A member whose real name is verified, logged in. */
    static String member(String phone, String name) throws Exception {
        String token = AppFlow.register(phone, "pw" + phone.substring(7), name);
        api().addIdCard("https://oss.example/1.png", "https://oss.example/2.png", "张三", "11010519491231002X", token).execute();
        Operator.member(phone);
        Roles.logIn(phone, "pw" + phone.substring(7));
        return token;
    }

    static String tip() {
        TextView m = ShadowDialog.getLatestDialog().findViewById(R.id.du_message);
        return m == null ? "" : m.getText().toString();
    }

    /** The next screen the activity started for a result, created; skips the system's permission screen. */
    static ShadowActivity.IntentForResult nextForResult(Activity from) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (next.intent.getComponent() == null);
        return next;
    }

    @SuppressWarnings("unchecked")
    static Activity build(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static void choose(GridView grid, int position) {
        AppFlow.waitFor(() -> grid.getAdapter().getCount() > position);
        grid.performItemClick(null, position, position);
    }

    @Test
    public void aMemberOnboardsAsAHospitalInThreeSteps() throws Exception {
        String token = member("13917006701", "机构6701");
        Activity check = Roles.resources();
        assertEquals(ResourcesCheckIsActivity.class, check.getClass());
        AppFlow.click(check, R.id.my_ll);
        AppFlow.click(check, R.id.go_resoures2);
        OrgEditActivity form = (OrgEditActivity) AppFlow.next(check);

        // Step 1: the name, the place on the map, and one of each option.
        form.orgNameET.setText("西湖医院6701");
        AppFlow.click(form, R.id.submit);
        assertEquals("请点击定位", tip());
        System.setProperty("xuhtdx0.location", "30.27,120.15,浙江省,杭州市,西湖区,文三路");
        AppFlow.click(form, R.id.go_baidumap);
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult mapRequest = nextForResult(form);
        Activity map = build(mapRequest.intent);
        ((EditText) map.findViewById(R.id.search_address)).setText("西溪湿地");
        RecyclerView places = map.findViewById(R.id.recyclerView);
        places.measure(0, 0);
        places.layout(0, 0, 1000, 1000);
        places.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll).performClick();
        map.findViewById(R.id.tv_right).performClick();
        shadowOf(form).receiveResult(mapRequest.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("浙江省 杭州市 西湖区", form.areaTv.getText().toString());
        for (GridView g : new GridView[]{form.orgQuality, form.orgCertification, form.orgServe, form.orgPeriod}) choose(g, 0);
        AppFlow.click(form, R.id.submit);
        AppFlow.waitFor(() -> form.step == 2);

        // Step 2: the figures, and a hot project with its picture.
        form.scale.setText("30");
        form.ticketSales.setText("500");
        form.cooperationDesc.setText("三甲医院");
        form.remark.setText("长期合作");
        AppFlow.click(form, R.id.add_Project);
        ShadowActivity.IntentForResult projectRequest = nextForResult(form);
        AddProjectActivity project = (AddProjectActivity) build(projectRequest.intent);
        project.proName.setText("热玛吉");
        project.proPrice.setText("800");
        project.projectScale.setText("20");
        File picture = ChangePersonageActivityTest.picture(project);
        Roles.pick(project, R.id.add_Project, picture);
        AppFlow.click(project, R.id.submit);
        AppFlow.waitFor(project::isFinishing);
        shadowOf(form).receiveResult(projectRequest.intent, shadowOf(project).getResultCode(), shadowOf(project).getResultIntent());
        AppFlow.waitFor(() -> form.projectList.size() == 1);
        assertEquals("热玛吉", form.projectList.get(0).getProjectName());
        AppFlow.click(form, R.id.submit);
        AppFlow.waitFor(() -> form.step == 3);

        // Step 3: the three licence pictures and the contact.
        for (int slot : new int[]{R.id.pic_ll, R.id.key_ll, R.id.cate_pic_ll}) Roles.pick(form, slot, picture);
        form.nameET.setText("王主任");
        form.phoneET.setText("13917006711");
        form.vxET.setText("wx6701");
        AppFlow.click(form, R.id.submit);
        AppFlow.waitFor(() -> "您的医院机构入驻信息审核中\n请等待审核通过！".equals(tip()));
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        assertEquals(true, form.isFinishing());

        // The banner now leads to the resources screen, headed with the organisation.
        Activity resources = Roles.resources();
        assertEquals(ResourcesActivity.class, resources.getClass());
        TextView header = resourcesTab(resources).findViewById(R.id.tv_right);
        AppFlow.waitFor(() -> "西湖医院6701".equals(header.getText().toString()));

        // The cooperation text and the remark are stored each under its own name, and the form,
        // opened again from the organisation's page, shows each in its own box.
        JsonObject org = JsonParser.parseString(api().queryOrgInfor(token).execute().body().getData() + "")
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("三甲医院", org.get("cooperationDesc").getAsString());
        assertEquals("长期合作", org.get("remark").getAsString());
        header.performClick();
        Activity detail = AppFlow.next(resources);
        AppFlow.waitFor(() -> "编辑".equals(((TextView) detail.findViewById(R.id.tv_right)).getText().toString()));
        detail.findViewById(R.id.tv_right).performClick();
        OrgEditActivity reopened = (OrgEditActivity) AppFlow.next(detail);
        AppFlow.waitFor(() -> !reopened.remark.getText().toString().isEmpty());
        assertEquals("三甲医院", ((EditText) reopened.findViewById(R.id.cooperationDesc)).getText().toString());
        assertEquals("长期合作", ((EditText) reopened.findViewById(R.id.remark)).getText().toString());
    }

    static android.view.View resourcesTab(Activity resources) {
        for (Fragment f : ((FragmentActivity) resources).getSupportFragmentManager().getFragments()) {
            if (f instanceof ResouresFragment) return f.getView();
        }
        throw new AssertionError("no resources tab");
    }

    @Test
    public void anUnfinishedFormIsBroughtBackAndAgentsAreSentToCustomerService() throws Exception {
        String token = member("13917006702", "机构6702");
        api().insertOrUpdateOrgInfoOne("半途医院6702", "北京", "39.9", "116.4", "110000", "110100", "110105", "朝阳路1号",
                "公立医院", "营业执照", "皮肤美容", "1-3年", token, null).execute();
        Activity resources = Roles.resources();
        OrgEditActivity form = (OrgEditActivity) AppFlow.next(resources);
        AppFlow.waitFor(() -> "半途医院6702".equals(form.orgNameET.getText().toString()));
        assertEquals("北京市 北京市 朝阳区", form.areaTv.getText().toString());

        member("13917006703", "代理6703");
        Activity check = Roles.resources();
        AppFlow.click(check, R.id.kf_ll);
        AppFlow.click(check, R.id.go_resoures2);
        ShadowActivity.PermissionsRequest asked = shadowOf(check).getLastRequestedPermission();
        check.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.du_image) != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        qr.findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> "客服二维码已保存至相册\n是否前往微信添加客服？".equals(tip()));
    }

    @Test
    public void aProjectThatCannotBeUploadedOrSavedIsReportedAndCanBeAddedAgain() throws Exception {
        String token = member("13917006704", "机构6704");
        api().insertOrUpdateOrgInfoOne("项目医院6704", "北京", "39.9", "116.4", "110000", "110100", "110105", "朝阳路1号",
                "公立医院", "营业执照", "皮肤美容", "1-3年", token, null).execute();
        AddProjectActivity project = Robolectric.buildActivity(AddProjectActivity.class).setup().get();
        project.proName.setText("水光针");
        project.proPrice.setText("900");
        project.projectScale.setText("15");
        File picture = ChangePersonageActivityTest.picture(project);
        Roles.pick(project, R.id.add_Project, picture);
        // The picture is gone from the device when the user submits.
        assertTrue(picture.delete());
        AppFlow.click(project, R.id.submit);
        AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The network is down when the project is saved.
        ChangePersonageActivityTest.picture(project);
        PublishLMQActivityTest.tapOffline(project, R.id.submit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppFlow.click(project, R.id.submit);
        AppFlow.waitFor(project::isFinishing);
    }

    @Test
    public void aLastStepThatCannotBeUploadedOrSentIsReported() throws Exception {
        String token = member("13917006705", "机构6705");
        api().insertOrUpdateOrgInfoOne("证照医院6705", "北京", "39.9", "116.4", "110000", "110100", "110105", "朝阳路1号",
                "公立医院", "营业执照", "皮肤美容", "1-3年", token, null).execute();
        api().insertOrgInfoTwo("30", "500", "长期合作", "三甲医院", token, null).execute();
        OrgEditActivity form = (OrgEditActivity) AppFlow.next(Roles.resources());
        AppFlow.waitFor(() -> "长期合作".equals(form.remark.getText().toString()));
        AppFlow.click(form, R.id.submit);
        AppFlow.waitFor(() -> form.step == 2);
        AppFlow.click(form, R.id.submit);
        AppFlow.waitFor(() -> form.step == 3);
        File picture = ChangePersonageActivityTest.picture(form);
        for (int slot : new int[]{R.id.pic_ll, R.id.key_ll, R.id.cate_pic_ll}) Roles.pick(form, slot, picture);
        form.nameET.setText("王主任");
        form.phoneET.setText("13917006715");
        form.vxET.setText("wx6705");
        // The pictures are gone from the device when the user submits.
        assertTrue(picture.delete());
        AppFlow.click(form, R.id.submit);
        AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The network is down when the form is sent.
        ChangePersonageActivityTest.picture(form);
        PublishLMQActivityTest.tapOffline(form, R.id.submit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
