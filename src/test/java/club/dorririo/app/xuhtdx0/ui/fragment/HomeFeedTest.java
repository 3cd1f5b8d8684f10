package club.dorririo.app.xuhtdx0.ui.fragment;

import static club.dorririo.app.xuhtdx0.ui.fragment.Feeds.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.activity.FaXianSCListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.HomeTJListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MainActivityNew;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab opens on the recommended feed of featured cases, its chips
 * sort it, a card opens the case with the recommended cases of its category below (a guest is sent
 * to log in first), a card's collect button puts the case in the user's collection until taken
 * out again, a case's video plays on a tap, muted until the user turns the sound on, and the
 * autoplay setting decides whether the members' videos start by themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void theRecommendedFeedShowsFeaturedCasesAndACardOpensItsDetail() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913010001", "pw010001", "推荐作者");
        AppFlow.approvedCase(author, "推荐页精选图文", 2, "501");
        AppFlow.approvedCase(author, "推荐页普通图文", 2, "");
        AppFlow.approvedCase(author, "推荐页精选视频", 3, "502");
        AppFlow.signIn("13913010002", "pw010002", "推荐看客");
        Activity main = AppFlow.start();

        AppFlow.waitFor(() -> HomeNew.viewPager.getCurrentItem() == 1);
        RecyclerView feed = Feeds.newest(main);
        View card = Feeds.row(feed, R.id.body, "推荐页精选图文");
        assertEquals("推荐作者", text(card, R.id.name_tv));
        assertTrue(Feeds.position(feed, R.id.body, "推荐页精选视频") < Feeds.position(feed, R.id.body, "推荐页精选图文"));
        assertFalse(Feeds.shows(feed, R.id.body, "推荐页普通图文"));

        Feeds.tap(card.findViewById(R.id.item_ll));
        Activity detail = AppFlow.next(main);
        assertTrue(detail instanceof HomeTJListActivity);
        assertEquals("案例详情", text(detail.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        View first = Feeds.row(list, R.id.content, "推荐页精选图文");
        assertEquals(0, list.getChildAdapterPosition(first));
        Feeds.row(list, R.id.content, "推荐页精选视频");
        assertFalse(Feeds.shows(list, R.id.content, "推荐页普通图文"));
    }

    @Test
    public void aGuestSeesTheFeedButLogsInToOpenOrCollectACase() throws Exception {
        AppFlow.backend();
        AppFlow.approvedCase(AppFlow.register("13913010041", "pw010041", "给游客看的作者"), "游客也能看的案例", 2, "501");
        Activity main = AppFlow.start();
        View card = Feeds.row(Feeds.newest(main), R.id.body, "游客也能看的案例");
        for (int id : new int[]{R.id.item_ll, R.id.zan_ll}) {
            Feeds.tap(card.findViewById(id));
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("收藏", text(card, R.id.zan));
    }

    @Test
    public void aCollectedCaseIsInMyCollectionUntilTakenOut() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913010011", "pw010011", "收藏作者");
        AppFlow.approvedCase(author, "值得收藏的案例", 2, "501");
        AppFlow.signIn("13913010012", "pw010012", "收藏看客");
        Activity main = AppFlow.start();
        View card = Feeds.row(Feeds.newest(main), R.id.body, "值得收藏的案例");
        assertEquals("收藏", text(card, R.id.zan));
        Feeds.tap(card.findViewById(R.id.zan_ll));
        assertEquals("1", text(card, R.id.zan));

        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.sc_tv);
        Activity mine = AppFlow.next(main);
        assertTrue(mine instanceof FaXianSCListActivity);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        View row = Feeds.row(list, R.id.content, "值得收藏的案例");
        Feeds.tap(row.findViewById(R.id.zan_img));
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Feeds.shows(list, R.id.content, "值得收藏的案例"));
    }

    /** The answer to a collect tap finds its row scrolled off the screen. */
    @Test
    public void aCaseCollectedAndScrolledAwayShowsItsCountOnReturn() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913010051", "pw010051", "长列表作者");
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 1; i <= 6; i++) ids.add(AppFlow.approvedCase(author, "长列表案例" + i, 2, "501"));
        AppFlow.signIn("13913010052", "pw010052", "长列表看客");
        Activity main = AppFlow.start();
        Feeds.tap(Feeds.row(Feeds.newest(main), R.id.body, "长列表案例6").findViewById(R.id.item_ll));
        Activity detail = AppFlow.next(main);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        Feeds.row(list, R.id.content, "长列表案例1");
        AppFlow.settle(1000);
        Feeds.at(list, 0).findViewById(R.id.zan_img).performClick();
        Feeds.at(list, list.getAdapter().getItemCount() - 1);
        assertNull(list.getLayoutManager().findViewByPosition(0));
        AppFlow.settle(500);
        assertEquals("1", text(Feeds.at(list, 0), R.id.zan));
        // The list's next page arrives here, and the cases leave the feed the other tests look at.
        AppFlow.settle(500);
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        for (String id : ids) api.delProduction(Integer.parseInt(id), author).execute();
    }

    @Test
    public void inMyCollectionOnlyTheMembersCaseWearsTheMemberBadge() throws Exception {
        AppFlow.backend();
        String plain = AppFlow.register("13913010051", "pw010051", "普通作者");
        String member = AppFlow.register("13913010052", "pw010052", "会员作者");
        Operator.member("13913010052");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 5; i++) ids.add(AppFlow.approvedCase(plain, "普通的收藏" + i, 2, ""));
        ids.add(AppFlow.approvedCase(member, "会员的收藏", 2, ""));
        String viewer = AppFlow.signIn("13913010053", "pw010053", "收藏很多的人");
        for (String id : ids) HttpUtils.getInstance().create(ApiService.class).productionPraise(id, 1, viewer).execute();
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.sc_tv);
        RecyclerView list = AppFlow.next(main).findViewById(R.id.recyclerView);
        Feeds.row(list, R.id.content, "会员的收藏");
        // Walked down twice, so rows are bound again in holders that showed other cases.
        for (int p = 0; p < 2 * ids.size(); p++) {
            View row = Feeds.at(list, p % ids.size());
            assertEquals(text(row, R.id.content), text(row, R.id.content).startsWith("会员"), row.findViewById(R.id.vip_icon).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aCaseVideoPlaysMutedUntilTheSoundIsTurnedOn() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913010021", "pw010021", "视频作者");
        AppFlow.approvedCase(author, "会动的案例", 3, "501");
        AppFlow.signIn("13913010022", "pw010022", "看视频的人");
        Activity main = AppFlow.start();
        FaXianFragment.isOpenVoice = false;
        View card = Feeds.row(Feeds.newest(main), R.id.body, "会动的案例");
        Feeds.tap(card.findViewById(R.id.item_ll));
        Activity detail = AppFlow.next(main);
        // The list shows once its first page has come; the next pages follow as it lays out, and
        // each binds the rows again.
        AppFlow.waitFor(() -> detail.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        AppFlow.settle(1000);
        View row = Feeds.row((RecyclerView) detail.findViewById(R.id.recyclerView), R.id.content, "会动的案例");
        ShadowVideoView video = shadowOf((android.widget.VideoView) row.findViewById(R.id.videoView));
        assertTrue(video.getVideoURIString().endsWith("/oss/seed/video1.mp4"));

        Feeds.tap(row.findViewById(R.id.dianji));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The platform's player gets ready and shows its first frame (what the device reports).
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        ShadowMediaPlayer shadow = shadowOf(player);
        shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.GONE, row.findViewById(R.id.video_view).getVisibility());
        assertEquals(0f, shadow.getLeftVolume(), 0f);

        // Clicked at once: a later page may still arrive and bind the row again, showing the cover.
        row.findViewById(R.id.music).performClick();
        assertEquals(1f, shadow.getLeftVolume(), 0f);
        assertTrue(FaXianFragment.isOpenVoice);
        assertEquals(R.mipmap.vip_bofang, shadowOf(((android.widget.ImageView) row.findViewById(R.id.music)).getDrawable()).getCreatedFromResId());
        // A second tap on the video pauses it.
        row.findViewById(R.id.dianji).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void theAutoplaySettingDecidesWhetherTheMembersVideosStartByThemselves() throws Exception {
        AppFlow.backend();
        for (String setting : new String[]{"0", "2"}) {
            String phone = "1391301003" + setting;
            AppFlow.signIn(phone, "pw" + phone.substring(5), "自动播放" + setting);
            Operator.member(phone);
            // As the settings screen's MyWiFiActivity stores it: 0 never, 2 on any network.
            SPUtils.put(RuntimeEnvironment.getApplication(), "MY_WIFI", setting);
            Activity main = AppFlow.start();
            View home = Feeds.page(main, HomeNew.class).getView();
            AppFlow.waitFor(() -> home.findViewById(R.id.tab_layout5).getVisibility() == View.VISIBLE);
            Feeds.tap(home.findViewById(R.id.tab_layout5));
            View members = Feeds.page(main, VipFragmentNew.class).getView();
            AppFlow.waitFor(() -> videos(main) != null && ((RecyclerView) videos(main).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1);
            Feeds.tap(members.findViewById(R.id.tv2));
            // Only the first video on screen may start.
            RecyclerView list = videos(main).getView().findViewById(R.id.recyclerView);
            assertEquals(setting.equals("2") ? ShadowVideoView.START : ShadowVideoView.PAUSE, state(Feeds.at(list, 0)));
            assertEquals(ShadowVideoView.PAUSE, state(Feeds.at(list, 1)));
        }
    }

    static int state(View row) {
        return shadowOf((android.widget.VideoView) row.findViewById(R.id.videoView)).getCurrentVideoState();
    }

    static ImgAndVideoFragment videos(Activity main) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ImgAndVideoFragment && org.robolectric.util.ReflectionHelpers.<Integer>getField(f, "status") == 2) return (ImgAndVideoFragment) f;
        }
        return null;
    }
}
