package club.dorririo.app.xuhtdx0.ui.activity;

import static club.dorririo.app.xuhtdx0.ui.activity.CaseDownloadTest.find;
import static club.dorririo.app.xuhtdx0.ui.activity.CaseDownloadTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Members;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.CustomizeFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.ImgAndVideoFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.VipFragmentNew;
import club.dorririo.app.xuhtdx0.utils.SPUtils;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The members' picture library of the day, saved with the member's watermark and
 * counted against the daily quota, and the member's private custom content; a user without
 * membership has no such page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberLibraryTest {
    static final String DOWNLOAD = "下载将使用一次今日下载次数，是否下载？";

    @Before
    public void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aMemberSavesAPictureOfTheDayWithTheWatermarkAndUsesOneOfTheQuota() throws Exception {
        member("13914390001", "小会");
        Activity main = library();
        ImgAndVideoFragment pictures = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), ImgAndVideoFragment.class);
        // No private custom content was made for this member: no such page.
        assertEquals(View.GONE, find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), VipFragmentNew.class).getView().findViewById(R.id.tv4).getVisibility());
        RecyclerView list = pictures.getView().findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> list.findViewById(R.id.download_img) != null);
        tap(list.findViewById(R.id.download_img));
        drain(main);
        pictures.onRequestPermissionsResult(1101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && (ShadowDialog.getLatestDialog().findViewById(R.id.du_option2) != null
                || DOWNLOAD.equals(CaseDownloadTest.message(ShadowDialog.getLatestDialog()))));
        if (ShadowDialog.getLatestDialog().findViewById(R.id.du_option2) != null) {
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.du_option2)); // two pictures: one by one
        }
        tap(CaseDownloadTest.dialog(DOWNLOAD).findViewById(R.id.du_ok));
        Activity edit = AppFlow.next(main);
        assertEquals(ChangeSYActivity.class, edit.getClass());
        assertEquals("文案已经复制，今日剩余下载次数：9次", ShadowToast.getTextOfLatestToast());
        AppFlow.waitFor(() -> ((ChangeSYActivity) edit).newh != 0);
        AppFlow.click(edit, R.id.check_box);
        // One tap saves a picture and moves to the next of the item, if it has two (the day's set turns daily).
        AppFlow.waitFor(() -> {
            if (!ChangeSYActivity.pd.isShowing() && !edit.isFinishing()) AppFlow.click(edit, R.id.ok_tv);
            return edit.isFinishing();
        });
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A tap made while the dialog was down may still be writing its copy (the download, then the
        // watermark over it) when the screen closes: the saved picture is the one that is whole.
        AppFlow.waitFor(() -> java.util.Arrays.stream(CaseDownloadTest.album().listFiles()).anyMatch(f -> {
            Bitmap out = BitmapFactory.decodeFile(f.getPath());
            return out != null && CaseDownloadTest.count(out, CaseDownloadTest.LOGO) > 1000;
        }));

        // Saved today already: downloading it again asks for no second use of the quota.
        long asked = ShadowDialog.getShownDialogs().stream().filter(d -> DOWNLOAD.equals(CaseDownloadTest.message(d))).count();
        tap(list.findViewById(R.id.download_img));
        drain(main);
        pictures.onRequestPermissionsResult(1101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        if (ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.du_option2) != null) {
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.du_option2));
        }
        assertEquals(ChangeSYActivity.class, AppFlow.next(main).getClass());
        assertEquals(asked, ShadowDialog.getShownDialogs().stream().filter(d -> DOWNLOAD.equals(CaseDownloadTest.message(d))).count());
    }

    @Test
    public void privateCustomContentIsSavedToTheAlbum() throws Exception {
        member("13914400001", "小定");
        Members.custom("13914400001", "专属海报", 0, System.getProperty("xuhtdx0.api.url") + "oss/seed/custom1.png");
        Activity main = library();
        View vip = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), VipFragmentNew.class).getView();
        AppFlow.waitFor(() -> vip.findViewById(R.id.tv4).getVisibility() == View.VISIBLE);
        tap(vip.findViewById(R.id.tv4));
        AppFlow.waitFor(() -> find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), CustomizeFragment.class) != null);
        CustomizeFragment custom = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), CustomizeFragment.class);
        RecyclerView list = custom.getView().findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> list.findViewById(R.id.download_img) != null);
        tap(list.findViewById(R.id.download_img));
        drain(main);
        custom.onRequestPermissionsResult(1101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppFlow.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap out = BitmapFactory.decodeFile(CaseDownloadTest.album().listFiles()[0].getPath());
        assertEquals(360, out.getWidth());
        assertEquals(0xFFA1887F, out.getPixel(10, 10)); // the seed custom1.png
    }

    /** The same for the seeded staff member, signed in on the login screen as a new user does, on the next start. */
    @Test
    public void staffSignedInOnTheLoginScreenSeeTheWholeSetOfTheDayOnTheNextStart() throws Exception {
        LoginActivity login = (LoginActivity) AppFlow.loginScreen();
        AppFlow.click(login, R.id.check_box);
        login.etP.setText(StaffActivityTest.STAFF);
        login.etPwd.setText("staff123");
        AppFlow.click(login, R.id.login_tv);
        AppFlow.waitFor(login::isFinishing);
        Activity main = library();
        ViewPager pages = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), VipFragmentNew.class).getView().findViewById(R.id.view_pager1);
        AppFlow.waitFor(() -> pages.getAdapter() != null);
        RecyclerView list = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        // The staff member's daily cap is -1 (none): the whole set of the day, and the list's footer.
        int day = Cases.reply(Cases.api().getImages("" + SPUtils.get(main, "PERSONAL_TOKEN", "")).execute()).getAsJsonArray("data").size();
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == day + 1);
        AppFlow.settle(1000);
        assertEquals(day + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutMembershipThereIsNoLibrary() throws Exception {
        Cases.watermark(AppFlow.signIn("13914390002", "pw390002", "小普"), true);
        Activity main = AppFlow.start();
        // The home tab has no members' page,
        AppFlow.waitFor(() -> HomeNew.viewPager.getAdapter() != null && HomeNew.viewPager.getAdapter().getCount() == 3);
        View home = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), HomeNew.class).getView();
        assertEquals(View.GONE, home.findViewById(R.id.tab_layout5).getVisibility());
        // and the members' tab shows no pictures of the day.
        MainActivityNew.navigationBar.selectTab(2);
        AppFlow.waitFor(() -> find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), ImgAndVideoFragment.class) != null);
        AppFlow.settle(1500);
        View pictures = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), ImgAndVideoFragment.class).getView();
        assertEquals(null, pictures.findViewById(R.id.download_img));
    }

    /** The phone's storage is gone when a member saves a video case: the dialog closes and the member is told. */
    @Test
    public void aVideoCaseThatCannotBeSavedIsReported() throws Exception {
        member("13914390003", "小视");
        VideoCaseActivity cases = Robolectric.buildActivity(VideoCaseActivity.class).setup().get();
        RecyclerView list = cases.findViewById(R.id.recycler_view);
        AppFlow.waitFor(() -> list.findViewById(R.id.ll) != null);
        tap(list.findViewById(R.id.ll));
        drain(cases);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        cases.onRequestPermissionsResult(1101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppFlow.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        AppFlow.waitFor(() -> !cases.pd.isShowing());
    }

    /** A signed-in user with an approved watermark whose membership order was paid. */
    static String member(String phone, String name) throws Exception {
        String token = AppFlow.signIn(phone, "pw" + phone.substring(5), name);
        Cases.watermark(token, true);
        Members.paid(Cases.reply(Cases.api().createMemberNewOrder("1", 2, token).execute()).getAsJsonObject("data").get("orderNum").getAsString());
        return token;
    }

    /**
     * The start (with the invitation code and promo page of a staff member's first start), then the
     * home tab's members' page (shown to members only), on its picture library.
     */
    static Activity library() {
        Activity main = Roles.main("100002");
        View home = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), HomeNew.class).getView();
        AppFlow.waitFor(() -> home.findViewById(R.id.tab_layout5).getVisibility() == View.VISIBLE);
        tap(home.findViewById(R.id.tab_layout5));
        AppFlow.waitFor(() -> find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), ImgAndVideoFragment.class) != null);
        return main;
    }

    /** Screens the app asked for that the test answers itself (the system's permission request). */
    static void drain(Activity a) {
        AppFlow.settle(200);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the request was answered by calling onRequestPermissionsResult
        }
    }
}
