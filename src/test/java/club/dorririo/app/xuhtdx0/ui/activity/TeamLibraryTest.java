package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.SourceMaterialFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.VipTeamFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The team's material library in the membership tab. The admin pins a member's material
 * and, in the team settings, closes downloading to members, who are then refused; while it is
 * open a member saves the material to the album.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamLibraryTest {

    private static ApiService api() {
        return HttpUtils.getInstance().create(ApiService.class);
    }

    /** A registered user who joined the team and put material of the given text in its library. */
    private static void memberWithMaterial(String phone, String content) throws Exception {
        String member = AppFlow.register(phone, "pw" + phone.substring(7), "队员" + phone.substring(7));
        api().inviterJoinTeam(phone, Roles.logIn(MyTeamActivityTest.ADMIN, "team123")).execute();
        api().agreeOrNotInvitationJoinedTeam("1", "3", member).execute();
        api().addTeamProduction(content, "https://oss.example/seed/lib1.png", "0", "2", member).execute();
    }

    /** The library tab of the membership page, for the stored account. */
    private static Activity library() {
        Activity main = Roles.main("");
        MainActivityNew.navigationBar.selectTab(2);
        AppFlow.settle(200);
        return main;
    }

    /** The library row of the given text, or null. */
    private static View row(Activity main, String content) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof VipTeamFragment && f.getView() != null) return Roles.row(f.getView(), R.id.content, content);
        }
        return null;
    }

    private static View tapWhenShown(Activity main, String content, int id) {
        AppFlow.waitFor(() -> row(main, content) != null);
        View button = row(main, content).findViewById(id);
        button.performClick();
        return button;
    }

    /** The member downloads the material and grants storage; returns the toast that follows. */
    private static String download(String phone, String content) throws Exception {
        Roles.logIn(phone, "pw" + phone.substring(7));
        Activity main = library();
        ShadowToast.reset();
        tapWhenShown(main, content, R.id.download_img);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theAdminPinsAndClosesDownloadsAndMembersFollow() throws Exception {
        memberWithMaterial("13917005901", "素材5901");
        assertEquals("下载成功", download("13917005901", "素材5901"));

        Roles.logIn(MyTeamActivityTest.ADMIN, "team123");
        Activity main = library();
        TextView pin = (TextView) tapWhenShown(main, "素材5901", R.id.isTop);
        assertEquals(View.VISIBLE, pin.getVisibility());
        AppFlow.waitFor(() -> "取消置顶".equals(((TextView) row(main, "素材5901").findViewById(R.id.isTop)).getText().toString()));

        AppFlow.waitFor(() -> menu(main).getVisibility() == View.VISIBLE);
        AppFlow.tapInTab(main, VipTeamFragment.class, R.id.menu);
        AppFlow.tapInTab(main, VipTeamFragment.class, R.id.set_img);
        Activity settings = AppFlow.next(main);
        assertEquals(VipTeamSettingActivity.class, settings.getClass());
        ImageView dw = settings.findViewById(R.id.dw_status_img);
        AppFlow.waitFor(() -> shadowOf(dw.getDrawable()).getCreatedFromResId() == R.mipmap.team_set_y);
        dw.performClick();
        AppFlow.waitFor(() -> shadowOf(dw.getDrawable()).getCreatedFromResId() == R.mipmap.team_set_n);

        assertEquals("团队管理员未开放下载", download("13917005901", "素材5901"));
        api().setTeamProduction("1", "1", Roles.logIn(MyTeamActivityTest.ADMIN, "team123")).execute();
    }

    @Test
    public void onlyTeamMembersGetTheLibraryMenu() throws Exception {
        AppFlow.register("13917005902", "pw5902", "无团队");
        Roles.logIn("13917005902", "pw5902");
        View plain = menu(library());
        AppFlow.settle(500);
        assertEquals(View.GONE, plain.getVisibility());

        memberWithMaterial("13917005903", "素材5903");
        Roles.logIn("13917005903", "pw5903");
        View member = menu(library());
        AppFlow.waitFor(() -> member.getVisibility() == View.VISIBLE);
    }

    /** A member scrolls the library to its second page, leaves and comes back: it starts again from its first page. */
    @Test
    public void comingBackReloadsTheLibraryFromItsFirstPage() throws Exception {
        memberWithMaterial("13917005904", "素材5904-0");
        String member = Roles.logIn("13917005904", "pw5904");
        for (int i = 1; i <= 20; i++) {
            api().addTeamProduction("素材5904-" + i, "https://oss.example/seed/lib1.png", "0", "2", member).execute();
        }
        Activity main = library();
        AppFlow.waitFor(() -> row(main, "素材5904-20") != null);
        RecyclerView list = (RecyclerView) row(main, "素材5904-20").getParent();
        // A phone shows a few rows at a time; the member scrolls to the end of the first page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 100000);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() > 21);

        Circles.returnTo(main);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 21);

        // The other tests share the team's library.
        String rows = api().getTeamProduction(1, 100, member).execute().body().getData();
        for (JsonElement row : JsonParser.parseString(rows).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("rows")) {
            if (row.getAsJsonObject().get("content").getAsString().startsWith("素材5904")) {
                api().delTeamProduction(row.getAsJsonObject().get("id").getAsString(), member).execute();
            }
        }
    }

    private static View menu(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof VipTeamFragment && f.getView() != null) return f.getView().findViewById(R.id.menu);
        }
        throw new AssertionError("no library");
    }

    /** A rotation re-creates a team's material library: it comes back with the team's material. */
    @Test
    public void theLibraryComesBackAfterARotation() throws Exception {
        memberWithMaterial("13917005905", "素材5905");
        Roles.logIn("13917005905", "pw5905");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SourceMaterialFragment(host.get())).commitNow();
        host.recreate();
        View library = host.get().getSupportFragmentManager().getFragments().get(0).getView();
        AppFlow.waitFor(() -> Roles.row(library, R.id.content, "素材5905") != null);
    }
}
