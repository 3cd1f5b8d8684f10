package club.dorririo.app.xuhtdx0.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resources screen lists organisations 20 to a page; scrolling to the end of the list loads
 * the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class ResouresFragmentTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfOrganisations() throws Exception {
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        for (int i = 10; i < 31; i++) {
            String token = AppFlow.register("139219950" + i, "pw9950" + i, "机构主");
            api.addIdCard("https://oss.example/1.png", "https://oss.example/2.png", "张三", "11010519491231002X", token).execute();
            api.insertOrUpdateOrgInfoOne("医院" + i, "北京", "39.9", "116.4", "110000", "110100", "110105", "朝阳路1号",
                    "公立医院", "营业执照", "皮肤美容", "1-3年", token, null).execute();
            api.insertOrgInfoFive("https://oss.example/seed/lib1.png", "", "", "王主任", "139219951" + i, "wx_org", token, null).execute();
        }
        AppFlow.signIn("13921995001", "pw995001", "代理");
        AppFlow.freshProcess();

        Activity resources = Robolectric.buildActivity(ResourcesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResourcesActivity.class).putExtra("WahtIs", 2)).setup().get();
        Fragment fragment = null;
        for (Fragment f : ((FragmentActivity) resources).getSupportFragmentManager().getFragments()) {
            if (f instanceof ResouresFragment) fragment = f;
        }
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        list.scrollBy(0, 100000);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 21);
    }
}
