package club.dorririo.app.xuhtdx0.ui.fragment;

import static club.dorririo.app.xuhtdx0.ui.fragment.Feeds.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.activity.RecommendUsersActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.XuFeiActivity;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Following a recommended user fills the follow feed, a publisher's page lists
 * their cases and follows or unfollows them, and copying a case's text is for members.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Test
    public void aFollowedRecommendedUserFillsTheFollowFeed() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913030001", "pw030001", "推荐用户甲");
        AppFlow.approvedCase(author, "关注页的案例", 2, "");
        AppFlow.signIn("13913030002", "pw030002", "关注看客");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.tv1);
        FaXianGZFragment follow = Feeds.page(main, FaXianGZFragment.class);
        RecyclerView feed = follow.getView().findViewById(R.id.recyclerView);
        assertFalse(Feeds.shows(feed, R.id.content, "关注页的案例"));

        AppFlow.tapInTab(main, FaXianGZFragment.class, R.id.go_gc_tv);
        Activity users = AppFlow.next(main);
        assertTrue(users instanceof RecommendUsersActivity);
        View user = Feeds.row((RecyclerView) users.findViewById(R.id.recyclerView), R.id.name, "推荐用户甲");
        assertEquals(R.mipmap.guanzhu, shadowOf(user.findViewById(R.id.gz_tv).getBackground()).getCreatedFromResId());
        Feeds.tap(user.findViewById(R.id.gz_tv));
        AppFlow.waitFor(() -> shadowOf(Feeds.row((RecyclerView) users.findViewById(R.id.recyclerView), R.id.name, "推荐用户甲")
                .findViewById(R.id.gz_tv).getBackground()).getCreatedFromResId() == R.mipmap.guanzhu_h);
        users.finish();

        Feeds.pull((SwipeRefreshLayout) follow.getView().findViewById(R.id.swiperefreshlayout));
        assertEquals("推荐用户甲", text(Feeds.row(feed, R.id.content, "关注页的案例"), R.id.name_tv));
        // The followed users' row heads the feed.
        Feeds.row((RecyclerView) Feeds.at(feed, 0).findViewById(R.id.top_recyclerView), R.id.name, "推荐用户甲");
    }

    @Test
    public void aPublishersPageListsTheirCasesAndFollowsThemUntilUnfollowed() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913030011", "pw030011", "发布者乙");
        AppFlow.approvedCase(author, "发布者乙的案例", 2, "501");
        AppFlow.signIn("13913030012", "pw030012", "粉丝");
        Activity main = AppFlow.start();
        Activity his = publisher(main, "发布者乙的案例");
        assertEquals("他的发布", text(his.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = his.findViewById(R.id.recyclerView);
        View row = Feeds.row(list, R.id.content, "发布者乙的案例");
        assertEquals("发布者乙", text(row, R.id.name_tv));

        Feeds.tap(row.findViewById(R.id.gz_tv));
        AppFlow.waitFor(() -> followed(list, "发布者乙的案例"));
        his.finish();
        AppFlow.tapInTab(main, HomeNew.class, R.id.tv1);
        RecyclerView feed = Feeds.page(main, FaXianGZFragment.class).getView().findViewById(R.id.recyclerView);
        Feeds.row(feed, R.id.content, "发布者乙的案例");

        // A second tap asks first, then stops following: the follow feed loses the case.
        his = publisher(main, "发布者乙的案例");
        RecyclerView list2 = his.findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> followed(list2, "发布者乙的案例"));
        Feeds.tap(Feeds.row(list2, R.id.content, "发布者乙的案例").findViewById(R.id.gz_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> !followed(list2, "发布者乙的案例"));
        his.finish();
        AppFlow.tapInTab(main, HomeNew.class, R.id.tv2);
        AppFlow.tapInTab(main, HomeNew.class, R.id.tv1);
        AppFlow.waitFor(() -> !Feeds.shows(feed, R.id.content, "发布者乙的案例"));
    }

    @Test
    public void copyingACasesTextIsForMembersOnly() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913030021", "pw030021", "文案作者");
        AppFlow.approvedCase(author, "可以复制的文案", 2, "501");
        AppFlow.signIn("13913030022", "pw030022", "想复制的人");
        Activity his = publisher(AppFlow.start(), "可以复制的文案");
        Feeds.row((RecyclerView) his.findViewById(R.id.recyclerView), R.id.content, "可以复制的文案")
                .findViewById(R.id.content).performLongClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("购买会员才能使用,需要进入充值界面吗?", ((android.widget.TextView) buy.findViewById(R.id.du_message)).getText().toString());
        Feeds.tap(buy.findViewById(R.id.du_ok));
        assertEquals(XuFeiActivity.class.getName(), shadowOf(his).getNextStartedActivity().getComponent().getClassName());
        ClipboardManager clip = (ClipboardManager) his.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clip.hasPrimaryClip() && "可以复制的文案".contentEquals(clip.getPrimaryClip().getItemAt(0).getText()));

        AppFlow.signIn("13913030023", "pw030023", "会员复制者");
        Operator.member("13913030023");
        Activity main = AppFlow.start();
        AppFlow.waitFor(() -> HomeNew.viewPager.getAdapter() != null);
        his = publisher(main, "可以复制的文案");
        Feeds.row((RecyclerView) his.findViewById(R.id.recyclerView), R.id.content, "可以复制的文案")
                .findViewById(R.id.content).performLongClick();
        assertEquals("文案已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertEquals("可以复制的文案", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theFollowFeedSaysWhenNobodyIsFollowedAndALikeCountsOnItsOwnCase() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913030031", "pw030031", "被收藏的作者");
        AppFlow.approvedCase(author, "关注页收藏的案例", 2, "501");
        AppFlow.signIn("13913030032", "pw030032", "收藏的粉丝");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.tv1);
        // The chips' titles share the id, so the page's own label is read.
        AppFlow.waitFor(() -> "您还没有关注哟~".contentEquals(FaXianGZFragment.title.getText()));

        Activity his = publisher(main, "关注页收藏的案例");
        RecyclerView list = his.findViewById(R.id.recyclerView);
        Feeds.tap(Feeds.row(list, R.id.content, "关注页收藏的案例").findViewById(R.id.gz_tv));
        AppFlow.waitFor(() -> followed(list, "关注页收藏的案例"));
        his.finish();
        AppFlow.tapInTab(main, HomeNew.class, R.id.tv1);
        View follow = Feeds.page(main, FaXianGZFragment.class).getView();
        RecyclerView feed = follow.findViewById(R.id.recyclerView);
        Feeds.tap(Feeds.row(feed, R.id.content, "关注页收藏的案例").findViewById(R.id.zan_img));
        // The like has reached the server before the feed is pulled again.
        AppFlow.waitFor(() -> ((OkHttpClient) ReflectionHelpers.getField(HttpUtils.getInstance(), "client")).dispatcher().runningCallsCount() == 0);
        Feeds.pull((SwipeRefreshLayout) follow.findViewById(R.id.swiperefreshlayout));
        AppFlow.waitFor(() -> "1".equals(text(Feeds.row(feed, R.id.content, "关注页收藏的案例"), R.id.zan)));
    }

    /** The case's publisher page, from the case's card in the recommended feed ("最新" first). */
    static Activity publisher(Activity main, String content) {
        AppFlow.tapInTab(main, HomeNew.class, R.id.tv2);
        View card = Feeds.row(Feeds.newest(main), R.id.body, content);
        Feeds.tap(card.findViewById(R.id.name_tv));
        Activity his = AppFlow.next(main);
        assertTrue(his instanceof TaPublishListActivity);
        return his;
    }

    static boolean followed(RecyclerView list, String content) {
        return shadowOf(Feeds.row(list, R.id.content, content).findViewById(R.id.gz_tv).getBackground())
                .getCreatedFromResId() == R.mipmap.guanzhu_h;
    }
}
