package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.StaffMessageEvent;
import club.dorririo.app.xuhtdx0.ui.fragment.StaffXYFragment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A staff member gives the console's page tool the address of a case page (served on this
 * machine); its pictures (not the avatars), its video and its paragraphs fill the three tabs, and
 * the pictures and the video are saved to the album.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffXYActivityTest {

    private static String servePage() throws Exception {
        return servePage(200);
    }

    /** A server on the loopback address with one case page, two pictures, an avatar and a video (answering videoStatus). */
    private static String servePage(int videoStatus) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byte[] png = bytes.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String page = "<html><body><img class=\"img\" src=\"" + base + "/a.png\"><img class=\"img\" src=\"" + base + "/face1.png\">"
                + "<div id=\"contentBox\"><p>第一段<br>第二段</p><p>第三段</p><img src=\"" + base + "/b.png\">"
                + "<video src=\"" + base + "/v.mp4\"></video></div><div class=\"topic-content\"><p>术后<b>第三天</b></p></div></body></html>";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".html") ? page.getBytes(StandardCharsets.UTF_8) : path.endsWith(".png") ? png : new byte[]{0, 0, 0, 24};
            exchange.sendResponseHeaders(path.endsWith(".mp4") ? videoStatus : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return base + "/soyoung/post/1.html";
    }

    /** The tab whose fragment gives the view of the id the visibility. */
    private static View tab(StaffXYActivity screen, int id, int visibility) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof StaffXYFragment && f.getView().findViewById(id).getVisibility() == visibility) return f.getView();
        }
        throw new AssertionError("no tab");
    }

    private static int rows(View tab) {
        return ((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static void save(View tab) {
        ShadowToast.reset();
        tab.findViewById(R.id.save).performClick();
        AppFlow.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String[] saved(String ext) {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymzs");
        String[] names = album.list((dir, name) -> name.endsWith(ext));
        return names == null ? new String[0] : names;
    }

    @Test
    public void aParagraphWithInnerTagsOfTheOtherSiteIsOneTextRow() throws Exception {
        String url = servePage().replace("soyoung/post", "igengmei/topic");
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.tv);
        StaffXYActivity screen = (StaffXYActivity) AppFlow.next(console);
        AppFlow.click(screen, R.id.tab_layout3);
        View text = tab(screen, R.id.save, View.GONE);
        screen.editText.setText(url);
        AppFlow.click(screen, R.id.get);
        AppFlow.waitFor(() -> rows(text) > 0);
        assertEquals(1, rows(text));
    }

    @Test
    public void aVideoThatIsGoneIsNotSaved() throws Exception {
        String url = servePage(404);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.tv);
        StaffXYActivity screen = (StaffXYActivity) AppFlow.next(console);
        screen.editText.setText(url);
        AppFlow.click(screen, R.id.get);
        View video = tab(screen, R.id.video_view_ll, View.VISIBLE);
        AppFlow.waitFor(() -> video.findViewById(R.id.no_data_ll).getVisibility() == View.GONE);
        ShadowToast.reset();
        video.findViewById(R.id.save).performClick();
        AppFlow.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, saved(".mp4").length);
    }

    @Test
    public void aPageBecomesPicturesVideoAndText() throws Exception {
        String url = servePage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's album
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.tv);
        StaffXYActivity screen = (StaffXYActivity) AppFlow.next(console);
        screen.editText.setText(url);
        AppFlow.click(screen, R.id.get);

        View pictures = tab(screen, R.id.de_watermark, View.VISIBLE), video = tab(screen, R.id.video_view_ll, View.VISIBLE);
        AppFlow.waitFor(() -> rows(pictures) == 2 && video.findViewById(R.id.no_data_ll).getVisibility() == View.GONE);
        assertEquals(java.util.Arrays.asList(url.replace("soyoung/post/1.html", "a.png"), url.replace("soyoung/post/1.html", "b.png")), StaffXYActivity.imglist);
        save(pictures);
        assertEquals(2, saved(".png").length);
        save(video);
        assertEquals(1, saved(".mp4").length);

        // The user goes through the tabs to the text.
        AppFlow.click(screen, R.id.tab_layout2);
        AppFlow.click(screen, R.id.tab_layout3);
        View text = tab(screen, R.id.save, View.GONE);
        RecyclerView list = text.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.body)).getText().toString();
        assertEquals("第一段\n第二段", first.replaceAll("\\s*\n\\s*", "\n")); // the line break, without its tag
        assertEquals("第三段", ((TextView) list.getChildAt(1).findViewById(R.id.body)).getText().toString());
    }

    /** A rotation re-creates the page tool: its restored pictures tab still takes the page's pictures. */
    @Test
    public void thePicturesTabComesBackAfterARotation() throws Exception {
        String url = servePage();
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.tv);
        ActivityController<StaffXYActivity> controller = AppFlow.open(console);
        controller.recreate();
        StaffXYActivity screen = controller.get();
        // The system re-creates the tabs the screen had, first the pictures tab, beside the ones the screen adds again.
        View pictures = screen.getSupportFragmentManager().getFragments().get(0).getView();
        screen.editText.setText(url);
        AppFlow.click(screen, R.id.get);
        AppFlow.waitFor(() -> rows(pictures) == 2);
    }

    /** After a page has come, the user goes from the pictures straight to the text by its header. */
    @Test
    public void theTextHeaderOpensThePagesText() throws Exception {
        String url = servePage();
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.tv);
        StaffXYActivity screen = (StaffXYActivity) AppFlow.next(console);
        screen.editText.setText(url);
        AppFlow.click(screen, R.id.get);
        AppFlow.waitFor(() -> StaffXYActivity.bodylist.size() == 2);
        AppFlow.click(screen, R.id.tab_layout3);
        View text = tab(screen, R.id.save, View.GONE);
        assertEquals(2, rows(text));
    }

    /** The user leaves the text tab, turns the phone and closes the page tool: no tab of it is left listening for pages. */
    @Test
    public void aTabLeftBeforeARotationListensNoMoreOnceTheToolIsClosed() throws Exception {
        Activity console = StaffActivityTest.console(StaffActivityTest.STAFF);
        AppFlow.click(console, R.id.tv);
        ActivityController<StaffXYActivity> controller = AppFlow.open(console);
        AppFlow.click(controller.get(), R.id.tab_layout3);
        AppFlow.click(controller.get(), R.id.tab_layout1);
        controller.recreate();
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(StaffMessageEvent.class));
    }
}
