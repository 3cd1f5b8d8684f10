package club.dorririo.app.xuhtdx0.ui.fragment;

import static club.dorririo.app.xuhtdx0.ui.fragment.Feeds.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.HomeFaXianAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.activity.FXAnLiListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.HomeTJListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RankTaListActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab's square lists every approved case, its label tiles open the
 * cases of a label, the rankings put the most downloaded cases on top, and the members' free zone
 * opens for members only.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    @Test
    public void theSquareListsApprovedCasesAndALabelTileOpensThatLabelsCases() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913020001", "pw020001", "广场作者");
        AppFlow.approvedCase(author, "广场爆款案例", 2, "501");
        AppFlow.approvedCase(author, "广场普通案例", 2, "");
        AppFlow.signIn("13913020002", "pw020002", "广场看客");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.tv3);
        assertEquals(2, HomeNew.viewPager.getCurrentItem());

        RecyclerView feed = Feeds.page(main, FaXianSubFragment.class).getView().findViewById(R.id.recyclerView);
        Feeds.row(feed, R.id.body, "广场普通案例");
        Feeds.row(feed, R.id.body, "广场爆款案例");
        RecyclerView tiles = Feeds.at(feed, 0).findViewById(R.id.top_recyclerView);
        View tile = Feeds.row(tiles, R.id.proLabelStr, "#爆款");
        assertTrue(text(tile, R.id.nums).matches("更新[1-9][0-9]*条"));
        Feeds.tap(tile.findViewById(R.id.img));

        Activity label = AppFlow.next(main);
        assertTrue(label instanceof FXAnLiListActivity);
        assertEquals("爆款", text(label.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = label.findViewById(R.id.recyclerView);
        Feeds.row(list, R.id.body, "广场爆款案例");
        assertFalse(Feeds.shows(list, R.id.body, "广场普通案例"));
    }

    @Test
    public void aCaseDeletedAfterTheNextPageHasComeLeavesTheLabelsList() throws Exception {
        AppFlow.backend();
        String author = AppFlow.signIn("13913020031", "pw020031", "官方多产号");
        Operator.official("13913020031");
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 21; i++) ids.add(AppFlow.approvedCase(author, "精选案例" + i, 2, "502"));
        AppFlow.start();
        Activity label = Robolectric.buildActivity(FXAnLiListActivity.class, new Intent()
                .putExtra("type", "").putExtra("isGoods", "0").putExtra("prodLabel", "502").putExtra("title", "精选")).setup().get();
        RecyclerView list = label.findViewById(R.id.recyclerView);
        Feeds.row(list, R.id.name_tv, "示例小帮手");
        // Scrolled to the end, the list asks for its next page: the 21st case, then the footer.
        Feeds.at(list, 0);
        list.scrollBy(0, 100000);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 22);

        // Official cases show the helper's name; a tap on it offers to delete the case.
        Feeds.tap(Feeds.at(list, 20).findViewById(R.id.name_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Walked down, the 20 cases left show and the footer ends the list.
        int shown = 0;
        for (int p = 0; p < 21; p++) {
            View row = Feeds.at(list, p);
            if (row != null && row.findViewById(R.id.name_tv) != null) shown++;
        }
        assertEquals(20, shown);
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        for (String id : ids) api.delProduction(Integer.parseInt(id), author).execute();
    }

    @Test
    public void aRecycledCardKeepsNoTapOfTheCaseItShowedBefore() throws Exception {
        AppFlow.backend();
        AppFlow.signIn("13913020041", "pw020041", "翻看者");
        Activity main = AppFlow.start();
        ProductionBean.DataBean.RowsBean picture = new ProductionBean.DataBean.RowsBean();
        picture.setType(2);
        picture.setFileUrl("http://127.0.0.1/oss/case.jpg");
        picture.setProductionType("501");
        ProductionBean.DataBean.RowsBean text = new ProductionBean.DataBean.RowsBean();
        text.setType(1);
        HomeFaXianAdapter adapter = new HomeFaXianAdapter(main, new ArrayList<>(Arrays.asList(picture, text)), 1, null);
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(card, 0);
        Feeds.tap(card.itemView.findViewById(R.id.item_ll));
        assertEquals(HomeTJListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The same card, scrolled on to a text case, opens nothing.
        adapter.onBindViewHolder(card, 1);
        Feeds.tap(card.itemView.findViewById(R.id.item_ll));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theMembersFreeZoneOpensForMembersOnly() throws Exception {
        AppFlow.backend();
        String official = AppFlow.register("13913020011", "pw020011", "官方号");
        Operator.official("13913020011");
        AppFlow.approvedCase(official, "会员专区案例", 2, "");

        AppFlow.signIn("13913020012", "pw020012", "非会员");
        Activity main = AppFlow.start();
        AppFlow.waitFor(() -> HomeNew.viewPager.getAdapter() != null);
        AppFlow.tapInTab(main, HomeNew.class, R.id.ll3);
        assertEquals("只有会员才能使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        AppFlow.signIn("13913020013", "pw020013", "会员");
        Operator.member("13913020013");
        main = AppFlow.start();
        AppFlow.waitFor(() -> HomeNew.viewPager.getAdapter() != null);
        assertEquals(4, HomeNew.viewPager.getAdapter().getCount());
        AppFlow.tapInTab(main, HomeNew.class, R.id.ll3);
        Activity zone = AppFlow.next(main);
        assertEquals("会员免费专区", text(zone.getWindow().getDecorView(), R.id.tv_title));
        // Official cases show the helper's name; the case opens with isGoods 5, the zone's cases.
        View row = Feeds.row((RecyclerView) zone.findViewById(R.id.recyclerView), R.id.name_tv, "示例小帮手");
        Feeds.tap(row.findViewById(R.id.item_ll));
        Activity detail = AppFlow.next(zone);
        Feeds.row((RecyclerView) detail.findViewById(R.id.recyclerView), R.id.content, "会员专区案例");
    }

    @Test
    public void theWeeksRankingPutsTheMostDownloadedCaseOnTop() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913020021", "pw020021", "榜单作者");
        String id = AppFlow.approvedCase(author, "榜单热门案例", 2, "501");
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        for (int i = 2; i <= 5; i++) {
            api.downloadedProduction(1, id, AppFlow.register("1391302002" + i, "pw02002" + i, "下载者" + i), 1, "2", "0").execute();
        }
        AppFlow.signIn("13913020026", "pw020026", "榜单看客");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.ll4);
        Activity rank = AppFlow.next(main);
        assertEquals("排行榜", text(rank.getWindow().getDecorView(), R.id.tv_title));

        // HomeNew opens the week's page (tab 1); its top three slots are name1 to name3.
        View[] week = new View[1];
        int[] slot = new int[1];
        AppFlow.waitFor(() -> {
            for (Fragment f : Feeds.page(rank, FaXianRankingFragment.class).getChildFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) week[0] = f.getView();
            }
            for (slot[0] = 1; week[0] != null && slot[0] <= 3; slot[0]++) {
                if ("榜单作者".equals(text(week[0], id(slot[0], "name")))) return true;
            }
            return false;
        });
        Feeds.tap(week[0].findViewById(id(slot[0], "gz_tv")));
        AppFlow.waitFor(() -> week[0].findViewById(id(slot[0], "gz_tv")).getVisibility() == View.GONE);

        Feeds.tap(week[0].findViewById(id(slot[0], "img_")));
        Activity his = AppFlow.next(rank);
        assertTrue(his instanceof RankTaListActivity);
        RecyclerView list = his.findViewById(R.id.recyclerView);
        Feeds.row(list, R.id.name, "榜单作者");
        assertEquals("榜单作者", text(Feeds.row(list, R.id.content, "榜单热门案例"), R.id.name_tv));
    }

    @Test
    public void aRankingThatShrinksOnRefreshKeepsNoRowsThatAreGone() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913020041", "pw020041", "缩榜作者");
        for (int i = 1; i <= 4; i++) AppFlow.approvedCase(author, "缩榜案例" + i, 2, "");
        AppFlow.signIn("13913020042", "pw020042", "缩榜看客");
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.ll4);
        Activity rank = AppFlow.next(main);
        View[] week = new View[1];
        AppFlow.waitFor(() -> {
            for (Fragment f : Feeds.page(rank, FaXianRankingFragment.class).getChildFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) week[0] = f.getView();
            }
            return week[0] != null && ((RecyclerView) week[0].findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1;
        });

        // Staff take every case down; the refreshed ranking has no rows.
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        String staff = JsonParser.parseString(api.login("", "13800000001", "", "staff123", 1, "", "", "2")
                .execute().body().getData()).getAsJsonObject().get("data").getAsString();
        String ranked = api.queryProductionStatistics(staff, 1).execute().body().getData() + "";
        for (JsonElement row : JsonParser.parseString(ranked).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("rows")) {
            api.delProduction(row.getAsJsonObject().get("id").getAsInt(), staff).execute();
        }
        Feeds.pull(week[0].findViewById(R.id.swiperefreshlayout));
        // The list keeps only its no-data slot, and a tap on an emptied top slot opens nothing.
        RecyclerView list = week[0].findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Feeds.tap(week[0].findViewById(R.id.name1));
        assertNull(shadowOf(rank).getNextStartedActivity());
    }

    /** A rotation re-creates a ranking page: it shows its own ranking, the week's, again. */
    @Test
    public void aRankingPageComesBackAfterARotation() throws Exception {
        AppFlow.approvedCase(AppFlow.register("13913020051", "pw020051", "转屏作者"), "转屏案例", 2, "");
        String ranked = HttpUtils.getInstance().create(ApiService.class).queryProductionStatistics("", 1).execute().body().getData() + "";
        JsonObject top = JsonParser.parseString(ranked).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FaXianRankingSubFragment(host.get(), 1)).commitNow();
        host.recreate();
        View week = host.get().getSupportFragmentManager().getFragments().get(0).getView();
        AppFlow.waitFor(() -> top.get("userName").getAsString().equals(text(week, R.id.name1)));
        assertEquals("" + (top.get("heat").getAsInt() + 19 * 11 * 12), text(week, R.id.heat1));
    }

    private static int id(int slot, String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name + slot, "id", "club.dorririo.app.xuhtdx0");
    }

    @Test
    public void aRecycledCardShowsTheTextOfAnOfficialCase() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ProductionBean.DataBean.RowsBean member = new ProductionBean.DataBean.RowsBean();
        member.setIsVip(1);
        member.setContent("会员的案例");
        ProductionBean.DataBean.RowsBean official = new ProductionBean.DataBean.RowsBean();
        official.setIsVip(2);
        official.setContent("官方的案例");
        HomeFaXianAdapter adapter = new HomeFaXianAdapter(main, new ArrayList<>(Arrays.asList(member, official)), 1, null);
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(card, 0);
        // The same card, scrolled on to an official case, shows that case's text.
        adapter.onBindViewHolder(card, 1);
        assertEquals("官方的案例", text(card.itemView, R.id.body));
    }
}
