package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.BannerBean;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.ResouresFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.VipFragmentNew;

import com.google.gson.JsonParser;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * An organisation's owner opens its page from the resources screen, shows its place on the
 * map and shares it; then, editing the organisation, picks a new place on the map (located by the
 * xuhtdx0.location setting), which fills the form and is saved with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBaiDuMapActivityTest {
    private static final String OWNER = "13921980001";

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @After
    public void clearLocation() {
        System.clearProperty("xuhtdx0.location");
    }

    @Test
    public void theOwnerSharesThePlaceAndPicksANewOne() throws Exception {
        String token = AppFlow.signIn(OWNER, "pw980001", "机构主");
        Circles.api().addIdCard("https://oss.example/1.png", "https://oss.example/2.png", "张三", "11010519491231002X", token).execute();
        Circles.api().insertOrUpdateOrgInfoOne("西湖医院", "北京", "39.9", "116.4", "110000", "110100", "110105", "朝阳路1号",
                "公立医院", "营业执照", "皮肤美容", "1-3年", token, null).execute();
        Circles.api().insertOrgInfoFive("https://oss.example/seed/lib1.png", "", "", "王主任", "13921980011", "wx_org", token, null).execute();
        Operator.member(OWNER);

        Activity resources = resources(AppFlow.start());
        View name = Circles.shown(resources, Circles.fragment(resources, ResouresFragment.class, 0), "西湖医院");
        Circles.tap(name);
        Activity detail = AppFlow.next(resources);
        Circles.shown(detail, "编辑");
        AppFlow.click(detail, R.id.go_baidumap);
        Activity map = AppFlow.next(detail);
        View window = Circles.shown(map, "西湖医院");
        assertEquals("朝阳路1号", Circles.text(window.getRootView(), R.id.address));
        Circles.tap(window);

        // Editing: the location button, the permission, the map picker, back into the form.
        Circles.tap(Circles.shown(detail, "编辑"));
        Activity edit = AppFlow.next(detail);
        AppFlow.settle(500);
        AppFlow.click(edit, R.id.go_baidumap);
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        edit.onRequestPermissionsResult(1101, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent open = shadowOf(edit).getNextStartedActivity();
        System.setProperty("xuhtdx0.location", "30.27,120.15,浙江省,杭州市,西湖区,文三路");
        Activity picker = Robolectric.buildActivity(BaiDuMapActivity.class, open).setup().get();
        ((EditText) picker.findViewById(R.id.search_address)).setText("西溪湿地");
        RecyclerView places = Circles.laid(picker).findViewById(R.id.recyclerView);
        Circles.tap(places.getChildAt(0).findViewById(R.id.ll));
        Circles.tap(picker.findViewById(R.id.tv_right));
        shadowOf(edit).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("西溪湿地", Circles.text(edit.getWindow().getDecorView(), R.id.loction_name));
        assertEquals("浙江省 杭州市 西湖区", Circles.text(edit.getWindow().getDecorView(), R.id.area_tv));

        AppFlow.click(edit, R.id.submit);
        AppFlow.waitFor(() -> "30.27".equals(org(token, "latitude")));
        assertEquals("330106", org(token, "areaCode"));
    }

    /** The member page's resources banner (type 6), from the main screen; returns the resources screen. */
    private static Activity resources(Activity main) {
        AppFlow.waitFor(() -> HomeNew.viewPager.getAdapter() != null && HomeNew.viewPager.getAdapter().getCount() == 4);
        HomeNew.viewPager.setCurrentItem(3);
        AppFlow.settle(300);
        ViewPager banner = pager(Circles.fragment(main, VipFragmentNew.class, 0).findViewById(R.id.convenientBanner));
        AppFlow.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() >= 3);
        Object vip = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VipFragmentNew).findFirst().get();
        List<BannerBean.DataBean> shown = ReflectionHelpers.getField(vip, "localImages");
        int six = shown.indexOf(shown.stream().filter(b -> b.getType() == 6).findFirst().get());
        Circles.tap((View) banner.getAdapter().instantiateItem(banner, six));
        return AppFlow.next(main);
    }

    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ViewPager p = pager(((android.view.ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    private static String org(String token, String field) throws Exception {
        String reply = Circles.api().queryOrgInfor(token).execute().body().getData();
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get(field).getAsString();
    }
}
