package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyArticleFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;

import com.google.gson.JsonParser;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A member downloads an article's attachment for its price in coins (without
 * enough coins the app offers to buy some); the author pins one article and deletes another; the
 * member finds the downloaded and the liked articles under "我的文章".
 */
@RunWith(RobolectricTestRunner.class)
public class CircleArticlesTest {
    private static final String PRICED = "[{\"docName\":\"价目表\",\"docUrl\":\"https://oss.example/seed/lib1.png\",\"suffixName\":\".png\"}]";

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** A circle of a new owner with a priced article (5 coins, one attachment) and a free one. */
    private static String circle(String ownerPhone, String name) throws Exception {
        String owner = AppFlow.register(ownerPhone, "pw" + ownerPhone.substring(5), "作者");
        String id = Circles.circle(owner, name, "1", "");
        Circles.article(owner, id, "付费价目表", PRICED, "2");
        Circles.article(owner, id, "免费心得", "", "1");
        return id;
    }

    /** The main screen (on the circles tab) of a user who joined the circle and has the given coins. */
    private static Activity member(String phone, String circleId, int coins) throws Exception {
        String token = AppFlow.signIn(phone, "pw" + phone.substring(5), "会员");
        Circles.api().toDoCoalitionCircleAttention(circleId, "1", token).execute();
        Operator.coins(phone, coins);
        return CreateLMQActivityTest.circles(phone, "会员");
    }

    private static View file(Activity page) {
        return Circles.row(Circles.shown(page, "价目表")).findViewById(R.id.ll);
    }

    @Test
    public void aMemberPaysCoinsForAnAttachment() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymzs"), "价目表.png");
        saved.delete();
        Activity page = PublishLMQActivityTest.page(member("13921930002", circle("13921930001", "下载圈"), 10), "下载圈");
        Circles.tap(file(page));
        AppFlow.waitFor(() -> "是否花费5一美币下载".equals(message()));
        assertEquals("当前余额：10", Circles.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.du_message2));
        Circles.inDialog(R.id.du_ok);
        AppFlow.waitFor(() -> saved.length() > 0);
        Intent[] open = new Intent[1];
        AppFlow.waitFor(() -> (open[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, open[0].getAction());
        assertEquals(5, balance());

        // Paid once, it downloads again without asking.
        saved.delete();
        Circles.tap(file(page));
        AppFlow.waitFor(() -> saved.length() > 0);
        assertEquals(5, balance());
    }

    @Test
    public void withoutEnoughCoinsTheMemberIsOfferedToBuySome() throws Exception {
        Activity page = PublishLMQActivityTest.page(member("13921930004", circle("13921930003", "缺币圈"), 3), "缺币圈");
        Circles.tap(Circles.row(Circles.shown(page, "付费价目表")).findViewById(R.id.download_img));
        AppFlow.waitFor(() -> "你的一美币余额不足,无法购买".equals(message()));
        Circles.inDialog(R.id.du_ok);
        assertEquals(MyGoldCoinTwoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAuthorPinsOneArticleAndDeletesAnother() throws Exception {
        circle("13921930005", "作者圈");
        Activity page = PublishLMQActivityTest.page(CreateLMQActivityTest.circles("13921930005", "作者"), "作者圈");
        View free = Circles.row(Circles.shown(page, "免费心得"));
        assertEquals(View.GONE, free.findViewById(R.id.tv_zd).getVisibility());
        Circles.tap(free.findViewById(R.id.more_img));
        Circles.inDialog(R.id.du_option1);
        AppFlow.waitFor(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));

        Circles.tap(Circles.row(Circles.shown(page, "付费价目表")).findViewById(R.id.more_img));
        Circles.inDialog(R.id.du_option2);
        Circles.inDialog(R.id.du_ok);
        AppFlow.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        Circles.pull(Circles.laid(page));
        AppFlow.settle(500);
        View pinned = Circles.row(Circles.shown(page, "免费心得"));
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.tv_zd).getVisibility());
        assertEquals(null, Circles.find(Circles.laid(page), "付费价目表"));
    }

    @Test
    public void myArticlesListsWhatIDownloadedAndLiked() throws Exception {
        Activity main = member("13921930007", circle("13921930006", "收藏圈"), 10);
        Activity page = PublishLMQActivityTest.page(main, "收藏圈");
        Circles.tap(Circles.row(Circles.shown(page, "免费心得")).findViewById(R.id.download_img));
        AppFlow.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView zan = Circles.row(Circles.shown(page, "付费价目表")).findViewById(R.id.zan);
        Circles.tap(zan);
        AppFlow.waitFor(() -> "1".contentEquals(zan.getText()));

        AppFlow.click(page, R.id.img_left);
        Circles.returnTo(main);
        Roles.me(main);
        AppFlow.tapInTab(main, MyFragment.class, R.id.my_wz_ll);
        Activity me = AppFlow.next(main);
        View downloads = Circles.fragment(me, MyArticleFragment.class, 0);
        Circles.shown(me, downloads, "免费心得");
        assertEquals(null, Circles.find(downloads, "付费价目表"));
        View likes = Circles.fragment(me, MyArticleFragment.class, 1);
        Circles.shown(me, likes, "付费价目表");
        assertEquals(null, Circles.find(likes, "免费心得"));
    }

    /** A rotation re-creates the liked articles page as the liked list, not as the download list. */
    @Test
    public void theLikedArticlesComeBackAfterARotation() throws Exception {
        String owner = AppFlow.signIn("13921930008", "pw21930008", "作者");
        String id = Circles.circle(owner, "转屏圈", "1", "");
        Circles.article(owner, id, "转屏心得", "", "1");
        String reply = Circles.api().queryMyCoalitionArticleList(id, null, null, 1, 20, null, owner).execute().body().getData();
        String article = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsString();
        Circles.api().toDoCoalitionArticleLike(article, 1, owner).execute();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyArticleFragment(host.get(), 2)).commitNow();
        host.recreate();
        Circles.shown(host.get(), "转屏心得");
    }

    private static String message() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || d.findViewById(R.id.du_message) == null ? "" : Circles.text(d.getWindow().getDecorView(), R.id.du_message);
    }

    /** The coins of the signed-in user, as the backend holds them. */
    private static int balance() throws Exception {
        String token = club.dorririo.app.xuhtdx0.utils.SPUtils.get(org.robolectric.RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", "") + "";
        String reply = Circles.api().getOneYmzsUser(token).execute().body().getData();
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("balance").getAsInt();
    }
}
