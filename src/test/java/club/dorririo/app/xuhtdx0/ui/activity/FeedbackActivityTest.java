package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user sends feedback with a photo from the Me tab and reads the reply; a case is
 * reported from the feed, and a user from the user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void theUserSendsFeedbackWithAPhotoAndReadsTheReply() throws Exception {
        AppFlow.signIn("13912200001", "pw200001", "意见");
        AppFlow.grantCameraAndStorage();
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.my_yj_ll);
        Activity feedback = AppFlow.next(main);
        AppFlow.click(feedback, R.id.submit_tv);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.body_et)).setText("下载的视频没有声音");
        assertEquals("9/1000", text(feedback, R.id.length_tv));
        pickPhoto(feedback);
        AppFlow.click(feedback, R.id.submit_tv);
        AppFlow.waitFor(feedback::isFinishing);
        assertEquals("意见已经提交,谢谢", ShadowToast.getTextOfLatestToast());

        Operator.reply("下载的视频没有声音", "已修复，请更新到最新版本");
        AppFlow.tapInTab(main, MyFragment.class, R.id.my_yj_ll);
        Activity again = AppFlow.next(main);
        AppFlow.waitFor(() -> "我的意见".equals(text(again, R.id.tv_right)));
        AppFlow.click(again, R.id.tv_right);
        Activity list = AppFlow.next(again);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 900, 1600);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.toString(), textsOf(row).contains("下载的视频没有声音") && textsOf(row).contains("待回复"));
        row.findViewById(R.id.onlick_ll).performClick();
        Activity detail = AppFlow.next(list);
        AppFlow.waitFor(() -> "下载的视频没有声音".equals(text(detail, R.id.content)));
        assertEquals("客服回复：已修复，请更新到最新版本", text(detail, R.id.content2));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.content2_ll).getVisibility());
        assertEquals(1, ((NineGridTestLayout) detail.findViewById(R.id.layout_nine_grid)).getChildCount());
    }

    @Test
    public void aPhotoThatCannotBeUploadedIsReported() throws Exception {
        AppFlow.signIn("13912200004", "pw200004", "上传");
        AppFlow.grantCameraAndStorage();
        AppFlow.start();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.body_et)).setText("图片发不出去");
        File photo = pickPhoto(feedback);

        // The photo is gone from the device by the time the user submits.
        photo.delete();
        AppFlow.click(feedback, R.id.submit_tv);
        AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!feedback.isFinishing());
    }

    @Test
    public void myFeedbackShowsWhetherEachEntryAwaitsAReplyWasAcceptedOrReplied() throws Exception {
        AppFlow.signIn("13912200003", "pw200003", "采纳");
        AppFlow.start();
        String[] texts = {"希望能批量下载", "首页加载太慢", "视频加水印后模糊"};
        for (String t : texts) {
            Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            ((EditText) feedback.findViewById(R.id.body_et)).setText(t);
            AppFlow.click(feedback, R.id.submit_tv);
            AppFlow.waitFor(feedback::isFinishing);
        }
        Operator.feedbackStatus("首页加载太慢", 2);
        Operator.feedbackStatus("视频加水印后模糊", 3);

        Activity list = Robolectric.buildActivity(MyFeedbackListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        rows.measure(0, 0);
        rows.layout(0, 0, 900, 1600);
        String[] labels = {"待回复", "已采纳", "已回复"};
        int shown = 0;
        for (int p = 0; p < 3; p++) {
            String row = textsOf(rows.findViewHolderForAdapterPosition(p).itemView);
            for (int i = 0; i < 3; i++) {
                if (row.contains(texts[i] + "|")) {
                    assertTrue(row, row.contains(labels[i] + "|"));
                    shown++;
                }
            }
        }
        assertEquals(3, shown);
    }

    @Test
    public void aCaseIsReportedFromTheFeedAndAUserFromTheirPage() throws Exception {
        AppFlow.signIn("13912200002", "pw200002", "举报");
        AppFlow.start();
        // The feed's report entry hands the case's id and type 1 on.
        Activity report = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("id", "7").putExtra("type", "1")).setup().get();
        ((EditText) report.findViewById(R.id.body_et)).setText("盗用了我的图片");
        AppFlow.click(report, R.id.submit_tv);
        AppFlow.waitFor(report::isFinishing);

        Activity page = Robolectric.buildActivity(TaPublishListActivity.class, new Intent().putExtra("userId", "1")).setup().get();
        AppFlow.click(page, R.id.img_right);
        Activity juBao = AppFlow.next(page);
        AppFlow.click(juBao, R.id.submit);
        assertEquals("请填写举报内容", ShadowToast.getTextOfLatestToast());
        ((EditText) juBao.findViewById(R.id.content_et)).setText("冒充客服");
        AppFlow.click(juBao, R.id.submit);
        AppFlow.waitFor(juBao::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());

        String token = "" + club.dorririo.app.xuhtdx0.utils.SPUtils.get(page, "PERSONAL_TOKEN", "");
        JsonArray mine = JsonParser.parseString(HttpUtils.getInstance().create(ApiService.class).mySuggestion(token)
                .execute().body().getData() + "").getAsJsonObject().getAsJsonArray("data");
        assertEquals(2, mine.size());
        for (int i = 0; i < 2; i++) {
            JsonObject one = mine.get(i).getAsJsonObject();
            boolean ofCase = one.get("content").getAsString().equals("盗用了我的图片");
            assertEquals(ofCase ? "7" : "1", one.get("objId").getAsString());
            assertEquals(ofCase ? "1" : "冒充客服", ofCase ? one.get("objType").getAsString() : one.get("content").getAsString());
        }
    }

    /** Taps the grid's add tile and answers the picker with a photo; returns the photo's file. */
    static File pickPhoto(Activity feedback) throws Exception {
        RecyclerView grid = feedback.findViewById(R.id.recycler);
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivity();
        LocalMedia photo = new LocalMedia();
        photo.setPath(ChangePersonageActivityTest.picture(feedback).getPath());
        photo.setPictureType("image/png");
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(photo)));
        return new File(photo.getPath());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a row's TextViews, joined. */
    static String textsOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
