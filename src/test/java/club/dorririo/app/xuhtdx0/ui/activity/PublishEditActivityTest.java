package club.dorririo.app.xuhtdx0.ui.activity;

import static club.dorririo.app.xuhtdx0.ui.activity.PublishActivityTest.mine;
import static club.dorririo.app.xuhtdx0.ui.activity.PublishActivityTest.myPublish;
import static club.dorririo.app.xuhtdx0.ui.activity.PublishActivityTest.tab;
import static club.dorririo.app.xuhtdx0.ui.activity.PublishActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A case the staff refused is edited from 我的发布 and goes back to review. */
@RunWith(RobolectricTestRunner.class)
public class PublishEditActivityTest {
    private static final String TAGS = "[{\"id\":\"201\",\"pId\":20,\"title\":\"瘦脸\"}]";

    @Test
    public void aRefusedCaseIsEditedAndResubmittedForReview() throws Exception {
        String token = PublishActivityTest.author("13916540001");
        refused(token, "2", "术后第七天", "lib1.png", "lib2.png");
        Activity main = AppFlow.start();
        Activity edit = edit(main, "术后第七天");
        EditText content = edit.findViewById(R.id.content_et);
        assertEquals("术后第七天", content.getText().toString());
        RecyclerView grid = edit.findViewById(R.id.recycler);
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        assertEquals(2 + 1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_del).performClick();
        PublishActivityTest.pick(edit, "image/png", ChangePersonageActivityTest.picture(edit));
        content.setText("术后第七天，消肿明显");
        AppFlow.click(edit, R.id.check_box);
        AppFlow.click(edit, R.id.publish);
        AppFlow.waitFor(edit::isFinishing);
        assertEquals("作品审核中", ShadowToast.getTextOfLatestToast());

        RecyclerView review = tab(myPublish(main), 1);
        AppFlow.waitFor(() -> texts(review, R.id.content).equals(Collections.singletonList("术后第七天，消肿明显")));
        JsonObject row = mine(token, "2").get(0).getAsJsonObject();
        String[] files = row.get("fileUrl").getAsString().split(",");
        assertEquals(2, files.length);
        assertEquals(true, files[0].endsWith("/oss/seed/lib1.png"));
        assertEquals(true, files[1].matches(".*/oss/production/image/\\d+\\.png"));
        assertEquals("面部轮廓-瘦脸", row.get("productionTypeName").getAsString());
        assertEquals(10, row.get("price").getAsInt());
    }

    @Test
    public void aCaseRefusedTwiceCannotBeEditedAgain() throws Exception {
        String token = PublishActivityTest.author("13916540002");
        String id = refused(token, "2", "第二次被驳回", "lib3.png");
        ApiService api = Cases.api();
        String file = System.getProperty("xuhtdx0.api.url") + "oss/seed/lib3.png";
        Cases.reply(api.publishUpdateProduction("第二次被驳回", file, "3", "2", TAGS, token, "", id).execute());
        Cases.reply(api.doProductAudit("", "仍不清晰", "3", id, Cases.staff()).execute());
        Activity status = myPublish(AppFlow.start());
        RecyclerView refused = tab(status, 3);
        AppFlow.waitFor(() -> texts(refused, R.id.content).size() == 1);
        refused.findViewById(R.id.edit_tv).performClick();
        AppFlow.settle(500);
        assertEquals("该案例被驳回次数过多，不支持再编辑", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(status).getNextStartedActivity());
    }

    @Test
    public void aRefusedVideoCaseIsResubmittedAsAVideo() throws Exception {
        String token = PublishActivityTest.author("13916540003");
        refused(token, "3", "视频案例", "video1.mp4");
        Activity edit = edit(AppFlow.start(), "视频案例");
        AppFlow.click(edit, R.id.check_box);
        AppFlow.click(edit, R.id.publish);
        AppFlow.waitFor(edit::isFinishing);
        JsonObject row = mine(token, "2").get(0).getAsJsonObject();
        assertEquals(3, row.get("type").getAsInt());
        assertEquals(true, row.get("fileUrl").getAsString().endsWith("/oss/seed/video1.mp4"));
    }

    @Test
    public void aPictureThatCannotBeUploadedIsReportedAndTheCaseCanBePublishedAgain() throws Exception {
        String token = PublishActivityTest.author("13916540004");
        refused(token, "2", "上传失败的案例", "lib1.png");
        Activity edit = edit(AppFlow.start(), "上传失败的案例");
        File photo = ChangePersonageActivityTest.picture(edit);
        PublishActivityTest.pick(edit, "image/png", photo);
        AppFlow.click(edit, R.id.check_box);
        // The picture is gone from the device by the time the user publishes.
        photo.delete();
        AppFlow.click(edit, R.id.publish);
        AppFlow.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ChangePersonageActivityTest.picture(edit);
        AppFlow.click(edit, R.id.publish);
        AppFlow.waitFor(edit::isFinishing);
        assertEquals(2, mine(token, "2").get(0).getAsJsonObject().get("fileUrl").getAsString().split(",").length);
    }

    @Test
    public void aVideoPickedInPlaceOfTheOldPicturesNamesThemAsRemoved() throws Exception {
        String token = PublishActivityTest.author("13916540005");
        refused(token, "2", "换成视频", "lib1.png", "lib2.png");
        PublishEditActivity edit = (PublishEditActivity) edit(AppFlow.start(), "换成视频");
        File video = new File(edit.getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        PublishActivityTest.pick(edit, "video/mp4", video);
        String[] removed = edit.fileOldUrl.split(",");
        assertEquals(2, removed.length);
        assertEquals(true, removed[0].endsWith("/oss/seed/lib1.png") && removed[1].endsWith("/oss/seed/lib2.png"));
    }

    /** Opens the edit screen of the author's refused case from 我的发布 and accepts the rules. */
    private static Activity edit(Activity main, String content) {
        Activity status = myPublish(main);
        RecyclerView refused = tab(status, 3);
        AppFlow.waitFor(() -> texts(refused, R.id.content).equals(Collections.singletonList(content)));
        refused.findViewById(R.id.edit_tv).performClick();
        Activity edit = AppFlow.next(status);
        assertEquals(PublishEditActivity.class, edit.getClass());
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        return edit;
    }

    /** A case of the author's (seed files of the type given, 10 coins, 瘦脸) that the staff refused; gives its id. */
    private static String refused(String token, String type, String content, String... seedFiles) throws Exception {
        StringBuilder files = new StringBuilder();
        for (String f : seedFiles) files.append(files.length() == 0 ? "" : ",").append(System.getProperty("xuhtdx0.api.url")).append("oss/seed/").append(f);
        String id = Cases.reply(Cases.api().publishProduction(content, "原创", files.toString(), "3", type, TAGS, token).execute())
                .get("data").getAsString();
        Cases.reply(Cases.api().doProductAudit("", "图片不清晰", "3", id, Cases.staff()).execute());
        return id;
    }
}
