package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeFragmentNew;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyXiaZaiFragment;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * A case from the home feed saved with the user's own approved watermark drawn on
 * (a free one for a free chance, then listed in my downloads), paid for with coins, or shared to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseDownloadTest {
    static final int LOGO = 0xFFF06292, PICTURE = 0xFFE57373; // the seed label1.png and lib1.png

    @Before
    public void phone() {
        // A phone's shared storage is mounted; Robolectric's starts unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aFreeCaseIsSavedWithMyWatermarkDrawnOn() throws Exception {
        Cases.publish("水光针三天，皮肤会说话", 2, "1", "lib1.png");
        Cases.watermark(AppFlow.signIn("13914360001", "pw360001", "小下"), true);
        Activity edit = download(openCase("水光针三天，皮肤会说话"), R.id.download_img);
        // The user drags the watermark up by 40 pixels of the preview.
        View mark = edit.findViewById(R.id.shuiyin);
        mark.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        mark.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 160, 0));
        save(edit);
        AppFlow.waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("水光针三天，皮肤会说话", ((ClipboardManager) edit.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        File[] saved = album().listFiles();
        assertEquals(1, saved.length);
        // The 360x480 picture, widened to 1080, with the logo tiled over it.
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(1080, out.getWidth());
        assertEquals(1440, out.getHeight());
        assertTrue(count(out, LOGO) > 1000);
        assertTrue(count(out, PICTURE) > 1000);
        // The tiles sit higher than on the layer as drawn before the drag.
        Bitmap layer = AddWatermarkUtil.createWaterMaskImage(edit, 2, 1080, 1440,
                BitmapFactory.decodeFile("stubs/backend-media/seed/label1.png"), 1);
        assertTrue(top(out) < top(layer));
    }

    @Test
    public void aFreeCaseDownloadedFromTheFeedIsInMyDownloads() throws Exception {
        Cases.publish("免费案例进下载记录", 2, "1", "lib1.png");
        Cases.watermark(AppFlow.signIn("13914360005", "pw360005", "小免"), true);
        download(openCase("免费案例进下载记录"), R.id.download_img);
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.xiazai_tv);
        Activity mine = AppFlow.next(main);
        MyXiaZaiFragment list = find(((FragmentActivity) mine).getSupportFragmentManager().getFragments(), MyXiaZaiFragment.class);
        row(list.getView().findViewById(R.id.recyclerView), R.id.content, "免费案例进下载记录");
    }

    /** The first row that shows the logo. */
    static int top(Bitmap b) {
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == LOGO) return y;
            }
        }
        return -1;
    }

    @Test
    public void aVideoCaseIsSavedToTheAlbumAsItCame() throws Exception {
        Cases.publish("补水操作全过程", 3, "1", "video1.mp4");
        Cases.watermark(AppFlow.signIn("13914360002", "pw360002", "小视"), true);
        String url = System.getProperty("xuhtdx0.api.url") + "oss/seed/video1.mp4";
        // What the device's decoder reads from the clip (Robolectric has none).
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "360");
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        Activity edit = download(openCase("补水操作全过程"), R.id.download_img);
        assertEquals("保存视频", ((TextView) edit.findViewById(R.id.ok_tv)).getText().toString());
        save(edit);
        AppFlow.waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = album().listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend-media/seed/video1.mp4").toPath()), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void withoutAnApprovedWatermarkNothingIsDownloaded() throws Exception {
        Cases.publish("祛斑前后对比图", 2, "1", "lib1.png");
        AppFlow.signIn("13914360003", "pw360003", "小无");
        Activity detail = openCase("祛斑前后对比图");
        tap(detail.findViewById(R.id.download_img));
        Dialog none = dialog("您未添加水印，无法下载。请您前往水印设置里面申请水印。");
        tap(none.findViewById(R.id.du_ok));
        assertEquals(CreateWatermarkActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Cases.watermark(AppFlow.signIn("13914360004", "pw360004", "小审"), false);
        detail = openCase("祛斑前后对比图");
        tap(detail.findViewById(R.id.download_img));
        dialog("您的水印正在审核制作中，请等待~");
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aPaidCaseIsBoughtWithCoinsAndAShortBalanceLeadsToBuyingThem() throws Exception {
        Cases.publish("瘦脸针效果对比", 2, "2", "lib3.png"); // 5 coins
        String token = AppFlow.signIn("13914370001", "pw370001", "小付");
        Cases.watermark(token, true);
        Activity detail = openCase("瘦脸针效果对比");
        tap(detail.findViewById(R.id.download_img));
        tap(dialog("你的星禾币余额不足,无法购买").findViewById(R.id.du_ok));
        assertEquals(MyGoldCoinTwoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // A friend who signs up with the user's invitation code earns the user 10 coins.
        AppFlow.register("13914370002", "pw370002", "朋友", Cases.me(token).get("code").getAsString());
        detail = openCase("瘦脸针效果对比");
        tap(detail.findViewById(R.id.download_img));
        tap(dialog("是否花费5星禾币下载").findViewById(R.id.du_ok));
        assertEquals(AllChangeSYActivity.class.getName(), AppFlow.next(detail).getClass().getName());
        assertEquals(5, Cases.me(token).get("balance").getAsInt());
        // Bought once: the next download costs nothing.
        detail = openCase("瘦脸针效果对比");
        tap(detail.findViewById(R.id.download_img));
        assertEquals(AllChangeSYActivity.class.getName(), AppFlow.next(detail).getClass().getName());
        assertEquals(5, Cases.me(token).get("balance").getAsInt());
    }

    @Test
    public void aPictureIsSharedToWeChatWithMyWatermarkAndAVideoIsNot() throws Exception {
        Cases.publish("双眼皮恢复记录", 2, "1", "lib1.png");
        Cases.publish("面部轮廓讲解视频", 3, "1", "video2.mp4");
        Cases.watermark(AppFlow.signIn("13914380001", "pw380001", "小享"), true);
        Activity edit = download(openCase("双眼皮恢复记录"), R.id.fenxiang);
        assertEquals("分享案例", ((TextView) edit.findViewById(R.id.ok_tv)).getText().toString());
        save(edit);
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.du_option1) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.du_option1));
        AppFlow.settle(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Bitmap shared = BitmapFactory.decodeFile(album().listFiles()[0].getPath());
        assertTrue(count(shared, LOGO) > 1000);

        Activity detail = openCase("面部轮廓讲解视频");
        tap(detail.findViewById(R.id.fenxiang));
        AppFlow.settle(200);
        assertEquals("抱歉，微信不支持分享视频，请下载后到微信发布", ShadowToast.getTextOfLatestToast());
    }

    /** The start, the home feed's row of the case, and its detail screen with the row laid out. */
    static Activity openCase(String content) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens that earlier steps opened and that the user left
        }
        Activity main = AppFlow.start();
        HomeFragmentNew feed = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), HomeFragmentNew.class);
        tap(row(feed.getView().findViewById(R.id.recyclerView), R.id.body, content).findViewById(R.id.item_ll));
        Activity detail = AppFlow.next(main);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> rows.findViewById(R.id.download_img) != null);
        return detail;
    }

    /** The row of a list whose text view textId shows text, scrolled into view once the list has loaded. */
    static View row(RecyclerView list, int textId, String text) {
        final View[] found = new View[1];
        AppFlow.waitFor(() -> {
            for (int i = 0; found[0] == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                for (int c = 0; c < list.getChildCount(); c++) {
                    TextView t = list.getChildAt(c).findViewById(textId);
                    if (t != null && text.equals(t.getText().toString())) found[0] = list.getChildAt(c);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps a row button of the free case's detail, spends a free chance, and opens the save screen it leads to, ready. */
    static Activity download(Activity detail, int button) {
        tap(detail.findViewById(button));
        tap(dialog("是否消耗一次免费下载机会下载该案例？").findViewById(R.id.du_ok));
        Activity edit = AppFlow.next(detail);
        assertEquals(AllChangeSYActivity.class, edit.getClass());
        AppFlow.waitFor(() -> ((AllChangeSYActivity) edit).newh != 0);
        return edit;
    }

    /** Agrees to the download terms, taps save, and grants the storage permission it asks for. */
    static void save(Activity edit) {
        AppFlow.click(edit, R.id.check_box);
        AppFlow.click(edit, R.id.ok_tv);
        edit.onRequestPermissionsResult(1101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    static File album() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymzs");
    }

    static int count(Bitmap b, int color) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int n = 0;
        for (int p : px) if (p == color) n++;
        return n;
    }

    /** The dialog showing now, with the given message. */
    static Dialog dialog(String message) {
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(message(ShadowDialog.getLatestDialog())));
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog d) {
        TextView m = d.findViewById(R.id.du_message);
        return m == null ? null : m.getText().toString();
    }

    /** A tap as the user makes it: after the fast-click window of the last one. */
    static void tap(View v) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T c = f.getHost() == null ? null : find(f.getChildFragmentManager().getFragments(), type);
            if (c != null) return c;
        }
        return null;
    }
}
