package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;

import com.chs.filepicker.filepicker.FilePickerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner of a circle adds a label and removes another on the label screen, then posts
 * an article under the label with a file attached (uploaded to OSS) at a price in coins; the
 * circle's page lists it under its label. The "精华" label can't be removed.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishLMQActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** The circle's page, opened from the circles tab (in the main screen) where the user's circles are. */
    static Activity page(Activity main, String circleName) {
        Circles.tap(Circles.row(Circles.shown(main, CreateLMQActivityTest.tab(main), circleName)).findViewById(R.id.item_ll));
        return AppFlow.next(main);
    }

    @Test
    public void theOwnerLabelsAndPostsAnArticleWithAFile() throws Exception {
        Circles.circle(AppFlow.register("13921920001", "pw920001", "圈主"), "配方分享圈", "1", "");
        Activity main = CreateLMQActivityTest.circles("13921920001", "圈主");
        Activity page = page(main, "配方分享圈");
        Circles.shown(page, "成员：0");
        AppFlow.click(page, R.id.addlmq);
        Activity publish = AppFlow.next(page);
        Circles.inDialog(R.id.du_ok);

        AppFlow.click(publish, R.id.edit_type_tv);
        Activity types = AppFlow.next(publish);
        for (String name : new String[]{"干货", "闲聊"}) {
            AppFlow.click(types, R.id.add_types);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.du_input)).setText(name);
            Circles.inDialog(R.id.du_ok);
            Circles.shown(types, name);
        }
        AppFlow.click(types, R.id.tv_right);
        Circles.laid(types);
        assertEquals(View.GONE, Circles.row(Circles.find(types.getWindow().getDecorView(), "精华")).findViewById(R.id.delete).getVisibility());
        Circles.tap(Circles.row(Circles.find(types.getWindow().getDecorView(), "闲聊")).findViewById(R.id.delete));
        Circles.inDialog(R.id.du_ok);
        AppFlow.settle(300);
        Circles.pull(types.getWindow().getDecorView());
        AppFlow.waitFor(() -> Circles.find(Circles.laid(types), "闲聊") == null);
        AppFlow.click(types, R.id.img_left);

        // The post screen loaded its labels when it opened: the user opens it again.
        AppFlow.click(publish, R.id.cancel);
        AppFlow.click(page, R.id.addlmq);
        Activity post = AppFlow.next(page);
        ((EditText) post.findViewById(R.id.articleContent)).setText("新品到店，附报价单");
        AppFlow.click(post, R.id.yuan);
        Circles.tap(Circles.shown(post, "干货"));
        attach(post, "报价单.pdf");
        AppFlow.click(post, R.id.price_tv);
        Circles.tap(Circles.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "5个 (¥0.5)"));
        AppFlow.click(post, R.id.check_box);
        AppFlow.click(post, R.id.publish);
        AppFlow.waitFor(post::isFinishing);
        assertEquals("发布成功,审核通过后可展示", ShadowToast.getTextOfLatestToast());

        Circles.pull(Circles.laid(page));
        View row = Circles.row(Circles.shown(page, "新品到店，附报价单"));
        assertEquals("5", Circles.text(row, R.id.price));
        assertEquals("原创", Circles.text(row, R.id.articleSource));
        assertTrue(Circles.find(row, "报价单.pdf") != null);

        // The page loaded its labels when it opened: opened again, it lists the article under "干货" too.
        AppFlow.click(page, R.id.img_left);
        Circles.returnTo(main);
        Activity again = page(main, "配方分享圈");
        Circles.tap(Circles.shown(again, "干货"));
        AppFlow.settle(500);
        Circles.shown(again, "新品到店，附报价单");
    }

    @Test
    public void postingAgainAfterAFailedPostKeepsTheFile() throws Exception {
        Circles.circle(AppFlow.register("13921920002", "pw920002", "圈主二"), "报价分享圈", "1", "");
        Activity main = CreateLMQActivityTest.circles("13921920002", "圈主二");
        Activity page = page(main, "报价分享圈");
        AppFlow.click(page, R.id.addlmq);
        Activity post = AppFlow.next(page);
        Circles.inDialog(R.id.du_ok);
        ((EditText) post.findViewById(R.id.articleContent)).setText("报价单见附件");
        AppFlow.click(post, R.id.yuan);
        attach(post, "报价单二.pdf");
        AppFlow.click(post, R.id.check_box);

        // The network is down for the first tap.
        tapOffline(post, R.id.publish);
        AppFlow.click(post, R.id.publish);
        AppFlow.waitFor(post::isFinishing);

        Circles.pull(Circles.laid(page));
        assertTrue(Circles.find(Circles.row(Circles.shown(page, "报价单见附件")), "报价单二.pdf") != null);
    }

    @Test
    public void anArticleWithoutFilesIsPostedWhenThePricesDidNotLoad() throws Exception {
        Circles.circle(AppFlow.register("13921920003", "pw920003", "圈主三"), "闲谈分享圈", "1", "");
        Activity main = CreateLMQActivityTest.circles("13921920003", "圈主三");
        Activity page = page(main, "闲谈分享圈");

        // The network is down while the post screen loads its labels and prices.
        String backend = cutOff();
        ShadowToast.reset();
        AppFlow.click(page, R.id.addlmq);
        Activity post = AppFlow.next(page);
        System.setProperty("xuhtdx0.api.url", backend);
        AppFlow.waitFor(() -> ShadowToast.shownToastCount() == 2);
        Circles.inDialog(R.id.du_ok);
        ((EditText) post.findViewById(R.id.articleContent)).setText("今天店里很忙");
        AppFlow.click(post, R.id.yuan);
        AppFlow.click(post, R.id.check_box);
        AppFlow.click(post, R.id.publish);
        AppFlow.waitFor(post::isFinishing);
        assertEquals("发布成功,审核通过后可展示", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the button while the network is down, waits for the message, and brings the network back. */
    static void tapOffline(Activity screen, int button) throws Exception {
        String backend = cutOff();
        ShadowToast.reset();
        AppFlow.click(screen, button);
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.setProperty("xuhtdx0.api.url", backend);
    }

    /** Points the app at a port where nothing listens, and gives back the backend's address. */
    static String cutOff() throws Exception {
        String backend = System.getProperty("xuhtdx0.api.url");
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty("xuhtdx0.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        return backend;
    }

    /** Picks the file (made in the shared storage) with the file picker. */
    static void attach(Activity post, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), "报价：水光针 980 元".getBytes("UTF-8"));
        AppFlow.click(post, R.id.add_file);
        Intent open = shadowOf(post).getNextStartedActivity();
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, open).setup().get();
        ListView files = find(Circles.laid(picker));
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (name.equals(((File) files.getAdapter().getItem(i)).getName())) files.performItemClick(null, i, i);
        }
        Circles.tap(Circles.find(picker.getWindow().getDecorView(), "确定"));
        shadowOf(post).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Circles.shown(post, name);
    }

    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
