package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;

import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A notice (here: the staff approved the user's watermark) marks the Me tab; the user
 * reads it in the message list, and the mark goes. A case review's notice leads to the user's cases.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageListActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aNoticeMarksTheMeTabUntilTheUserReadsIt() throws Exception {
        String user = AppFlow.signIn("13912210001", "pw210001", "消息");
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        api.addWx("0", "1", "美丽", "mei21", "https://oss.example/watermark/21.png", user).execute();
        String wxId = JsonParser.parseString(api.getWxLogo(user).execute().body().getData() + "")
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        String staff = JsonParser.parseString(api.login("", "13800000001", "", "staff123", 1, "", "", "2").execute().body().getData() + "")
                .getAsJsonObject().get("data").getAsString();
        api.doWaterMarkAudit("", "1", wxId, staff).execute();

        Activity main = AppFlow.start();
        View me = me(main).getView();
        AppFlow.waitFor(() -> me.findViewById(R.id.message_number).getVisibility() == View.VISIBLE);
        AppFlow.tapInTab(main, MyFragment.class, R.id.message_rl);
        Activity messages = AppFlow.next(main);
        RecyclerView rows = messages.findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 900, 1600);
        String row = FeedbackActivityTest.textsOf(rows.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(row, row.contains("水印审核") && row.contains("您的水印已制作成功"));

        AppFlow.waitFor(() -> "0".equals(JsonParser.parseString(api.getMessageReadStatusNum(user).execute().body().getData() + "")
                .getAsJsonObject().get("data").getAsString()));
        View meAgain = me(AppFlow.start()).getView();
        AppFlow.waitFor(() -> meAgain.findViewById(R.id.message_number).getVisibility() == View.GONE);
    }

    @Test
    public void aCaseReviewNoticeLeadsToTheUsersApprovedCases() throws Exception {
        String user = AppFlow.signIn("13912210002", "pw210002", "作品");
        AppFlow.approvedCase(user, "水光针术后第七天", 2, "");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, MyFragment.class, R.id.message_rl);
        Activity messages = AppFlow.next(main);
        RecyclerView rows = messages.findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 900, 1600);
        TextView link = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_tv);
        assertEquals("审核通过的作品文案【水光针术后...】", link.getText().toString());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        link.performClick();
        Intent cases = shadowOf(messages).getNextStartedActivity();
        assertEquals(MyPublishStatusActivity.class.getName(), cases.getComponent().getClassName());
        assertEquals(2, cases.getIntExtra("status", 0));
    }

    static MyFragment me(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return (MyFragment) f;
        }
        throw new AssertionError("no Me tab");
    }
}
