package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.AnLiWorkBean;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyPublishListFragment;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A case published from the home tab is queued, uploaded in the background by the
 * 我的发布 screen, and listed there by its review state.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Test
    public void aCasePublishedFromHomeIsUploadedAndWaitsForReview() throws Exception {
        String token = author("13916520001");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.ll5);
        Activity publish = AppFlow.next(main);
        assertEquals(PublishActivity.class, publish.getClass());
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        ((EditText) publish.findViewById(R.id.content_et)).setText("补水三次，水光透亮");
        pick(publish, "image/png", ChangePersonageActivityTest.picture(publish));
        TagFlowLayout tags = publish.findViewById(R.id.tag_tfl);
        AppFlow.waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.du_list)).getChildAt(0).performClick();
        AppFlow.click(publish, R.id.yuan);
        AppFlow.click(publish, R.id.check_box);
        AppFlow.click(publish, R.id.publish);

        Activity status = AppFlow.next(publish);
        assertEquals(MyPublishStatusActivity.class, status.getClass());
        AppFlow.waitFor(() -> notices().contains("案例上传成功,请等待审核通过!"));
        assertEquals("[]", SPUtils.get(status, "ANLI_WORK", ""));
        RecyclerView review = tab(myPublish(main), 1);
        AppFlow.waitFor(() -> texts(review, R.id.content).equals(Collections.singletonList("补水三次，水光透亮")));
        assertEquals("(审核中)", texts(review, R.id.daifabu).get(0));
        JsonObject row = mine(token, "2").get(0).getAsJsonObject();
        assertEquals("原创", row.get("source").getAsString());
        assertEquals("皮肤管理-补水", row.get("productionTypeName").getAsString());
        String key = row.get("fileUrl").getAsString().replaceFirst(".*/oss/", "");
        assertTrue(new File(OSSClient.storeDir(), key).isFile());
    }

    @Test
    public void queuedCasesUploadOneAfterAnotherAndAreListedByReviewState() throws Exception {
        String token = author("13916530001");
        Context app = RuntimeEnvironment.getApplication();
        File photo = ChangePersonageActivityTest.picture(Robolectric.setupActivity(Activity.class));
        SPUtils.put(app, "ANLI_WORK", new Gson().toJson(Arrays.asList(work("第一条案例", photo, "1000"), work("第二条案例", photo, "2000"))));
        Activity main = AppFlow.start();
        Activity status = myPublish(main);
        AppFlow.waitFor(() -> notices().size() == 2);
        assertEquals("[]", SPUtils.get(app, "ANLI_WORK", ""));
        assertEquals(View.GONE, tab(status, 0).getVisibility());
        JsonArray waiting = mine(token, "2");
        assertTrue("the newest first", Integer.parseInt(id(waiting, "第二条案例")) < Integer.parseInt(id(waiting, "第一条案例")));
        String staff = Cases.staff();
        Cases.reply(Cases.api().doProductAudit("", "", "1", id(waiting, "第二条案例"), staff).execute());
        Cases.reply(Cases.api().doProductAudit("", "图片模糊", "3", id(waiting, "第一条案例"), staff).execute());
        Activity again = myPublish(main);
        RecyclerView refused = tab(again, 3);
        AppFlow.waitFor(() -> texts(refused, R.id.content).equals(Collections.singletonList("第一条案例"))
                && texts(tab(again, 2), R.id.content).equals(Collections.singletonList("第二条案例")));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.edit_tv).getVisibility());
        assertTrue(texts(tab(again, 1), R.id.content).isEmpty());
    }

    @Test
    public void theFormIsCheckedInOrderAndTheRulesMustBeAccepted() throws Exception {
        author("13916520002");
        AppFlow.freshProcess();
        Activity refused = Robolectric.setupActivity(PublishActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.du_cancel).performClick();
        assertTrue(refused.isFinishing());

        SPUtils.put(RuntimeEnvironment.getApplication(), "FABU", "YES");
        Activity publish = Robolectric.setupActivity(PublishActivity.class);
        List<String> toasts = new ArrayList<>();
        Runnable tap = () -> {
            AppFlow.click(publish, R.id.publish);
            toasts.add(ShadowToast.getTextOfLatestToast());
        };
        tap.run();
        AppFlow.click(publish, R.id.check_box);
        tap.run();
        ((EditText) publish.findViewById(R.id.content_et)).setText("文案");
        tap.run();
        pick(publish, "image/png", ChangePersonageActivityTest.picture(publish));
        tap.run();
        TagFlowLayout tags = publish.findViewById(R.id.tag_tfl);
        AppFlow.waitFor(() -> tags.getChildCount() > 1);
        for (int i = 0; i < 3; i++) {
            tags.getChildAt(i).performClick();
            if (i < 2) ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.du_list)).getChildAt(0).performClick();
        }
        toasts.add(ShadowToast.getTextOfLatestToast());
        tap.run();
        assertEquals(Arrays.asList("需要同意《用户发布作品规则》", "请输入内容", "请选择图片/视频", "请选择分类", "最多选择2个标签", "请选择来源"), toasts);
        assertEquals(2, ((LinearLayout) publish.findViewById(R.id.type_add_view)).getChildCount());
        assertEquals("", SPUtils.get(publish, "ANLI_WORK", ""));
    }

    @Test
    public void theCaseOfAnAuthorWithoutRealNameIsRefusedAndCanBeSentAgainAfterTheCheck() throws Exception {
        String token = AppFlow.signIn("13916530002", "pw530002", "未实名");
        File photo = ChangePersonageActivityTest.picture(Robolectric.setupActivity(Activity.class));
        SPUtils.put(RuntimeEnvironment.getApplication(), "ANLI_WORK", new Gson().toJson(Collections.singletonList(work("没有实名的案例", photo, "3000"))));
        Activity status = myPublish(AppFlow.start());
        AppFlow.waitFor(() -> notices().contains("文案为【没有实名的...】的案例请先完成实名认证"));
        RecyclerView uploading = tab(status, 0);
        AppFlow.waitFor(() -> texts(uploading, R.id.content).equals(Collections.singletonList("没有实名的案例"))
                && uploading.getChildAt(0).findViewById(R.id.upload).getVisibility() == View.VISIBLE);
        Cases.reply(Cases.api().addIdCard("https://oss.example/idCard/1.png", "https://oss.example/idCard/2.png", "张三",
                "11010519491231002X", token).execute());
        uploading.getChildAt(0).findViewById(R.id.upload).performClick();
        AppFlow.waitFor(() -> notices().contains("案例上传成功,请等待审核通过!"));
        assertEquals("[]", SPUtils.get(status, "ANLI_WORK", ""));
        assertEquals(1, mine(token, "2").size());
    }

    @Test
    public void aCaseWhoseFileCannotBeUploadedStaysUploadingAndHoldsTheQueue() throws Exception {
        author("13916530003");
        File photo = ChangePersonageActivityTest.picture(Robolectric.setupActivity(Activity.class));
        SPUtils.put(RuntimeEnvironment.getApplication(), "ANLI_WORK", new Gson().toJson(Arrays.asList(
                work("照片已删除", new File(photo.getParent(), "gone.png"), "5000"), work("排在后面", photo, "4000"))));
        Activity status = myPublish(AppFlow.start());
        AppFlow.waitFor(() -> notices().contains("案例上传服务器失败!"));
        AppFlow.settle(500);
        RecyclerView uploading = tab(status, 0);
        assertEquals(Arrays.asList("照片已删除", "排在后面"), texts(uploading, R.id.content));
        assertEquals(Arrays.asList("案例上传中...", "案例上传排队中..."), texts(uploading, R.id.updateing));
        assertEquals(1, notices().size());
    }

    @Test
    public void anOfficialAccountDeletesItsCaseUnderReview() throws Exception {
        String token = author("13916530004");
        Operator.official("13916530004");
        Cases.reply(Cases.api().publishProduction("官方的案例", "原创", "https://oss.example/seed/lib1.png", "1", "2", "101", token).execute());
        RecyclerView review = tab(myPublish(AppFlow.start()), 1);
        AppFlow.waitFor(() -> texts(review, R.id.content).equals(Collections.singletonList("官方的案例")));
        assertEquals(View.GONE, review.getChildAt(0).findViewById(R.id.change_price).getVisibility());
        review.getChildAt(0).findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> mine(token, "2").size() == 0);
    }

    @Test
    public void theOldPublishScreenReportsAPictureThatCannotBeUploadedAndCanTryAgain() throws Exception {
        author("13916530005");
        SPUtils.put(RuntimeEnvironment.getApplication(), "FABU", "YES");
        Activity publish = Robolectric.setupActivity(PublishOldActivity.class);
        ((EditText) publish.findViewById(R.id.content_et)).setText("旧版发布的案例");
        File photo = ChangePersonageActivityTest.picture(publish);
        pick(publish, "image/png", photo);
        TagFlowLayout tags = publish.findViewById(R.id.tag_tfl);
        AppFlow.waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        AppFlow.click(publish, R.id.check_box);
        // The picture is gone from the device by the time the user publishes.
        photo.delete();
        AppFlow.click(publish, R.id.publish);
        AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(!failed.isShowing());

        ChangePersonageActivityTest.picture(publish);
        AppFlow.click(publish, R.id.publish);
        assertTrue("publishing starts again", ShadowDialog.getLatestDialog() != failed);
    }

    @Test
    public void aPublishThatFailsAfterTheUserLeftTheScreenIsStillReported() throws Exception {
        author("13916530006");
        File photo = ChangePersonageActivityTest.picture(Robolectric.setupActivity(Activity.class));
        SPUtils.put(RuntimeEnvironment.getApplication(), "ANLI_WORK", new Gson().toJson(Collections.singletonList(work("离开后的案例", photo, "6000"))));
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.my_fabu_ll);
        // The server takes the requests and answers none of them until the screen is gone.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty("xuhtdx0.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            AppFlow.open(main).pause().stop().destroy();
        }
        AppFlow.waitFor(() -> notices().size() == 1 && notices().get(0).startsWith("文案为【离开后的案...】的案例"));
        AppFlow.backend();
    }

    /** A rotation re-creates a list of 我的发布 as the list of its own review state. */
    @Test
    public void aReviewStateListComesBackAfterARotation() throws Exception {
        String token = author("13916530007");
        String id = Cases.reply(Cases.api().publishProduction("被驳回的案例", "原创", "https://oss.example/seed/lib1.png", "1", "2", "101", token).execute())
                .get("data").getAsString();
        Cases.reply(Cases.api().doProductAudit("", "图片模糊", "3", id, Cases.staff()).execute());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyPublishListFragment(host.get(), 3)).commitNow();
        host.recreate();
        RecyclerView refused = host.get().findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> texts(refused, R.id.content).equals(Collections.singletonList("被驳回的案例")));
    }

    /** A signed-in user who passed the real-name check (through the backend's call); gives the token. */
    static String author(String phone) throws Exception {
        String token = AppFlow.signIn(phone, "pw" + phone.substring(5), "作者" + phone.substring(7));
        Cases.reply(Cases.api().addIdCard("https://oss.example/idCard/1.png", "https://oss.example/idCard/2.png", "张三",
                "11010519491231002X", token).execute());
        AppFlow.grantCameraAndStorage();
        return token;
    }

    /** Taps the add tile of the screen's picture grid and brings back the file from the picker. */
    static void pick(Activity screen, String mime, File file) {
        RecyclerView grid = screen.findViewById(R.id.recycler);
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setPictureType(mime);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
    }

    /** A case as PublishActivity queues it under ANLI_WORK: one picture, free, category 补水. */
    static AnLiWorkBean work(String content, File photo, String time) {
        AnLiWorkBean w = new AnLiWorkBean();
        w.setContent(content);
        w.setType("2");
        w.setSource("原创");
        w.setSuffix("png");
        w.setUrlPathList(Collections.singletonList(photo.getPath()));
        w.setPriceId("1");
        w.setPrice("0");
        w.setSelTags("[{\"id\":\"101\",\"pId\":10,\"title\":\"补水\"}]");
        w.setStatus(2);
        w.setTime(time);
        return w;
    }

    /** 我的发布 from the Me tab. */
    static Activity myPublish(Activity main) {
        AppFlow.tapInTab(main, MyFragment.class, R.id.my_fabu_ll);
        return AppFlow.next(main);
    }

    /** The list of a tab of 我的发布: 0 uploading, 1 under review, 2 published, 3 refused. */
    static RecyclerView tab(Activity status, int index) {
        ViewPager pager = status.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recyclerView);
    }

    /** The texts of a view in each row shown. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) return out;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The texts of the notifications posted. */
    static List<String> notices() {
        List<String> out = new ArrayList<>();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) out.add("" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        return out;
    }

    /** The author's cases in a review state, as the backend lists them. */
    static JsonArray mine(String token, String state) throws Exception {
        return Cases.reply(Cases.api().myProduction(1, 20, token, state).execute()).getAsJsonObject("data").getAsJsonArray("rows");
    }

    static String id(JsonArray rows, String content) {
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.get(i).getAsJsonObject();
            if (r.get("content").getAsString().equals(content)) return r.get("id").getAsString();
        }
        throw new AssertionError(content);
    }
}
