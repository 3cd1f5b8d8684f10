package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * On the resources screen an agent browses the listed hospitals, narrows them to a city,
 * opens one and contacts it; a hospital browses the agents and opens a chat with one, and finds
 * its own details (to edit) under its name, and narrows the agents by their years of work. The
 * hospitals come 20 to a page, and scrolling to the end loads the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesActivityTest {

    /** A listed hospital of the city (area), contact 王主任; logged in; its user id. */
    static String hospital(String phone, String name, String province, String city, String area) throws Exception {
        String token = OrgEditActivityTest.member(phone, "机构" + phone.substring(7));
        OrgEditActivityTest.api().insertOrUpdateOrgInfoOne(name, "定位", "30.2", "120.1", province, city, area, "文三路1号",
                "公立医院", "营业执照", "皮肤美容", "1-3年", token, null).execute();
        OrgEditActivityTest.api().insertOrgInfoFive("https://oss.example/l.png", "", "", "王主任", "13917006899", "wx_org", token, null).execute();
        return userId(token);
    }

    static String userId(String token) throws Exception {
        String reply = OrgEditActivityTest.api().getOneYmzsUser(token).execute().body().getData();
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    static View row(Activity resources, String name) {
        return Roles.row(OrgEditActivityTest.resourcesTab(resources), R.id.name, name);
    }

    /** The conversation the tap opened: its partner's user id and title. */
    static String chat(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Uri uri = intent.getData();
        assertEquals("rong", uri.getScheme());
        return uri.getQueryParameter("targetId") + " " + uri.getQueryParameter("title");
    }

    @Test
    public void anAgentNarrowsHospitalsToACityAndContactsOne() throws Exception {
        String westLake = hospital("13917006801", "西湖医院6801", "330000", "330100", "330106");
        hospital("13917006802", "朝阳医院6802", "110000", "110100", "110105");
        DailiEditActivityTest.agent("13917006803", "李代理6803");
        Activity resources = Roles.resources();
        AppFlow.waitFor(() -> row(resources, "西湖医院6801") != null && row(resources, "朝阳医院6802") != null);
        assertEquals("浙江省 杭州市", ((TextView) row(resources, "西湖医院6801").findViewById(R.id.area_tv)).getText().toString());

        OrgEditActivityTest.resourcesTab(resources).findViewById(R.id.city_org).performClick();
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView cityList = cities.getContentView().findViewById(R.id.city);
        AppFlow.waitFor(() -> Roles.row(cityList, R.id.name, "杭州市") != null);
        Roles.row(cityList, R.id.name, "杭州市").findViewById(R.id.name).performClick();
        AppFlow.waitFor(() -> row(resources, "朝阳医院6802") == null);
        assertNotNull(row(resources, "西湖医院6801"));

        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        row(resources, "西湖医院6801").findViewById(R.id.ll).performClick();
        OrgDetailActivity detail = (OrgDetailActivity) AppFlow.next(resources);
        AppFlow.waitFor(() -> "西湖医院6801".equals(detail.orgNameTv.getText().toString()));
        assertEquals("浙江省 杭州市 西湖区", detail.areaTv.getText().toString());
        assertEquals(View.VISIBLE, detail.submit.getVisibility());
        AppFlow.waitFor(() -> "2".equals(SPUtils.get(detail, "AGENT_AUDIT", ""))); // the agent's own entry, listed
        AppFlow.click(detail, R.id.submit);
        assertEquals(westLake + " 王主任", chat(detail));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfHospitals() throws Exception {
        for (int i = 10; i < 31; i++) {
            hospital("139170069" + i, "医院69" + i, "110000", "110100", "110105");
        }
        DailiEditActivityTest.agent("13917006901", "代理6901");
        Activity resources = Roles.resources();
        RecyclerView list = OrgEditActivityTest.resourcesTab(resources).findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        list.scrollBy(0, 100000);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() > 20);
    }

    @Test
    public void aHospitalBrowsesAgentsAndFindsItsOwnDetails() throws Exception {
        String agent = userId(DailiEditActivityTest.agent("13917006804", "张代理6804"));
        hospital("13917006805", "滨江医院6805", "330000", "330100", "330102");
        Activity resources = Roles.resources();
        AppFlow.waitFor(() -> row(resources, "张代理6804") != null);
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        row(resources, "张代理6804").findViewById(R.id.cl).performClick();
        assertEquals(agent + " 张代理6804", chat(resources));

        // The agents' filter: 3-5年 of work leaves out the agent who has worked 1-3年.
        OrgEditActivityTest.resourcesTab(resources).findViewById(R.id.shaixuan_shai).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) filter.findViewById(R.id.job_years)).performItemClick(null, 2, 0);
        filter.findViewById(R.id.submit).performClick();
        AppFlow.waitFor(() -> row(resources, "张代理6804") == null);

        TextView mine = OrgEditActivityTest.resourcesTab(resources).findViewById(R.id.tv_right);
        assertEquals("滨江医院6805", mine.getText().toString());
        mine.performClick();
        OrgDetailActivity own = (OrgDetailActivity) AppFlow.next(resources);
        AppFlow.waitFor(() -> "编辑".equals(((TextView) own.findViewById(R.id.tv_right)).getText().toString()));
        assertEquals(View.GONE, own.submit.getVisibility());
        assertEquals("王主任", own.nameET.getText().toString());
    }
}
