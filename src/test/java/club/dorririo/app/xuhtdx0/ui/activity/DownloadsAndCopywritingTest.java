package club.dorririo.app.xuhtdx0.ui.activity;

import static club.dorririo.app.xuhtdx0.ui.activity.CaseDownloadTest.album;
import static club.dorririo.app.xuhtdx0.ui.activity.CaseDownloadTest.dialog;
import static club.dorririo.app.xuhtdx0.ui.activity.CaseDownloadTest.find;
import static club.dorririo.app.xuhtdx0.ui.activity.CaseDownloadTest.row;
import static club.dorririo.app.xuhtdx0.ui.activity.CaseDownloadTest.tap;
import static club.dorririo.app.xuhtdx0.ui.activity.MemberLibraryTest.drain;
import static club.dorririo.app.xuhtdx0.ui.activity.MemberLibraryTest.member;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyXiaZaiFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.ToolFragmentNew;
import club.dorririo.app.xuhtdx0.ui.fragment.VipHistoryFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.WenAnFragment;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * My download history, the free copywriting cases, the copywriting library and the
 * video beautifier, each from the start through the screens that lead to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsAndCopywritingTest {

    @Before
    public void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void myDownloadsListTheCasesIBoughtAndTheLibraryPicturesISaved() throws Exception {
        String id = Cases.publish("下载记录里的案例", 2, "2", "lib1.png");
        String token = member("13914410001", "小史");
        AppFlow.register("13914410002", "pw410002", "朋友", Cases.me(token).get("code").getAsString());
        Cases.reply(Cases.api().downloadedProduction(2, id, token, 1, "2", "5").execute());
        Cases.reply(Cases.api().clickSaveImg("202", token).execute());
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.xiazai_tv);
        Activity mine = AppFlow.next(main);
        assertEquals(MyXiaZaiListActivity.class, mine.getClass());
        MyXiaZaiFragment square = find(((FragmentActivity) mine).getSupportFragmentManager().getFragments(), MyXiaZaiFragment.class);
        RecyclerView bought = square.getView().findViewById(R.id.recyclerView);
        // Downloading it again from here opens the save screen at once: it was paid for.
        tap(row(bought, R.id.content, "下载记录里的案例").findViewById(R.id.download_img));
        drain(mine);
        square.onRequestPermissionsResult(1101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(AllChangeSYActivity.class, AppFlow.next(mine).getClass());

        tap(mine.findViewById(R.id.tab_layout2));
        AppFlow.waitFor(() -> find(((FragmentActivity) mine).getSupportFragmentManager().getFragments(), VipHistoryFragment.class) != null);
        Fragment saved = find(((FragmentActivity) mine).getSupportFragmentManager().getFragments(), VipHistoryFragment.class);
        row(saved.getView().findViewById(R.id.recyclerView), R.id.content, "祛斑前后对比");
    }

    @Test
    public void aSearchStillFiltersMySavedPicturesAfterThePictureListIsShownAgain() throws Exception {
        String token = member("13914410003", "小搜");
        Cases.reply(Cases.api().clickSaveImg("202", token).execute());
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.xiazai_tv);
        Activity mine = AppFlow.next(main);
        tap(mine.findViewById(R.id.tab_layout2));
        AppFlow.waitFor(() -> find(((FragmentActivity) mine).getSupportFragmentManager().getFragments(), VipHistoryFragment.class) != null);
        Fragment saved = find(((FragmentActivity) mine).getSupportFragmentManager().getFragments(), VipHistoryFragment.class);
        row(saved.getView().findViewById(R.id.recyclerView), R.id.content, "祛斑前后对比");
        // The picture list loses its view and gets a new one, as when it comes back from the back stack.
        saved.getFragmentManager().beginTransaction().detach(saved).commitNow();
        saved.getFragmentManager().beginTransaction().attach(saved).commitNow();
        row(saved.getView().findViewById(R.id.recyclerView), R.id.content, "祛斑前后对比");
        EditText search = saved.getParentFragment().getView().findViewById(R.id.edit_query);
        search.setText("没有这样的图片");
        AppFlow.waitFor(() -> saved.getView().findViewById(R.id.no_ll).getVisibility() == View.VISIBLE);
        search.setText("");
        row(saved.getView().findViewById(R.id.recyclerView), R.id.content, "祛斑前后对比");
    }

    @Test
    public void myDownloadsShowTheVipBadgeOnlyOnAMembersCase() throws Exception {
        String plain = Cases.publish("非会员作者的案例", 2, "1", "lib1.png");
        String author = AppFlow.register("13914450001", "pw450001", "会员作者");
        Operator.member("13914450001");
        String paid = AppFlow.approvedCase(author, "会员作者的案例", 2, "");
        String token = member("13914450002", "小徽");
        for (String id : new String[]{plain, paid}) Cases.reply(Cases.api().downloadedProduction(2, id, token, 1, "2", "5").execute());
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.xiazai_tv);
        Activity mine = AppFlow.next(main);
        RecyclerView list = find(((FragmentActivity) mine).getSupportFragmentManager().getFragments(), MyXiaZaiFragment.class)
                .getView().findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, row(list, R.id.content, "会员作者的案例").findViewById(R.id.vip_icon).getVisibility());
        assertEquals(View.GONE, row(list, R.id.content, "非会员作者的案例").findViewById(R.id.vip_icon).getVisibility());
    }

    /** A new user's empty download list, in a process that has no category tags yet, ordered from the filter. */
    @Test
    public void theFilterOfAnEmptyDownloadListKeepsItShowing() throws Exception {
        AppFlow.signIn("13914460001", "pw460001", "小空");
        Activity main = AppFlow.start();
        // A new process has built no category tags (earlier tests in this JVM may have).
        ((java.util.List<?>) ReflectionHelpers.getStaticField(MyXiaZaiFragment.class, "tags")).clear();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.xiazai_tv);
        Activity mine = AppFlow.next(main);
        View square = find(((FragmentActivity) mine).getSupportFragmentManager().getFragments(), MyXiaZaiFragment.class).getView();
        AppFlow.waitFor(() -> square.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        tap(square.findViewById(R.id.shaixuan_img));
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.type_tv2).performClick();
        AppFlow.settle(300);
        assertEquals(View.VISIBLE, square.findViewById(R.id.no_data_ll).getVisibility());
    }

    @Test
    public void aMemberSavesAFreeCopywritingCase() throws Exception {
        Cases.publish("免费文案：水光针的护理", 2, "1", "lib3.png");
        member("13914420001", "小文");
        Activity main = tools();
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.ymwenan_ll);
        Activity wenan = AppFlow.next(main);
        assertEquals(WenAnActivity.class, wenan.getClass());
        WenAnFragment cases = find(((FragmentActivity) wenan).getSupportFragmentManager().getFragments(), WenAnFragment.class);
        tap(row(cases.getView().findViewById(R.id.recyclerView), R.id.content, "免费文案：水光针的护理").findViewById(R.id.download_img));
        Activity edit = AppFlow.next(wenan);
        assertEquals(AllChangeSYActivity.class, edit.getClass());
        AppFlow.waitFor(() -> ((AllChangeSYActivity) edit).newh != 0);
        CaseDownloadTest.save(edit);
        AppFlow.waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("免费文案：水光针的护理", ((ClipboardManager) edit.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // A member's copywriting download is the original picture (no watermark unless chosen).
        assertEquals(0xFF81C784, android.graphics.BitmapFactory.decodeFile(album().listFiles()[0].getPath()).getPixel(5, 5));
    }

    @Test
    public void aMemberCopiesFromTheCopywritingLibraryAndANonMemberIsSentToBuyMembership() throws Exception {
        member("13914430001", "小库");
        Activity main = tools();
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.wenan_ll);
        Activity words = AppFlow.next(main);
        assertEquals(WordsListActivity.class, words.getClass());
        tap(row(words.findViewById(R.id.recyclerView), R.id.body, "水光针三天，皮肤会说话。").findViewById(R.id.copy));
        dialog("复制成功");
        assertEquals("水光针三天，皮肤会说话。", ((ClipboardManager) words.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        AppFlow.signIn("13914430002", "pw430002", "小非");
        main = tools();
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.wenan_ll);
        tap(dialog("购买会员才能使用,需要进入充值界面吗?").findViewById(R.id.du_ok));
        assertEquals(XuFeiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPastedVideoLinkIsSavedToTheAlbum() throws Exception {
        member("13914440001", "小美");
        Activity main = tools();
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.meihua);
        Activity beautify = AppFlow.next(main);
        assertEquals(WatermarkRemovalActivity.class, beautify.getClass());
        ((EditText) beautify.findViewById(R.id.url_et)).setText("看看这个 " + System.getProperty("xuhtdx0.api.url") + "oss/seed/video2.mp4");
        AppFlow.click(beautify, R.id.go_tv);
        AppFlow.waitFor(() -> shadowOf(beautify).getLastRequestedPermission() != null);
        beautify.onRequestPermissionsResult(1101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppFlow.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = album().listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend-media/seed/video2.mp4").toPath()), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void aLinkToNoVideoClosesTheDialogAndSaysSo() throws Exception {
        member("13914440002", "小丽");
        Activity main = tools();
        AppFlow.tapInTab(main, ToolFragmentNew.class, R.id.meihua);
        Activity beautify = AppFlow.next(main);
        ((EditText) beautify.findViewById(R.id.url_et)).setText(System.getProperty("xuhtdx0.api.url") + "oss/seed/none.mp4");
        AppFlow.click(beautify, R.id.go_tv);
        AppFlow.waitFor(() -> "视频美化失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The start, once the user's membership is known, on the tools tab. */
    static Activity tools() {
        Activity main = AppFlow.start();
        AppFlow.waitFor(() -> UserUtils.userInfo != null);
        AppFlow.settle(300);
        MainActivityNew.navigationBar.selectTab(1);
        AppFlow.waitFor(() -> find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), ToolFragmentNew.class) != null);
        return main;
    }
}
