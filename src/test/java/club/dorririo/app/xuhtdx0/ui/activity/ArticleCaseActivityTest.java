package club.dorririo.app.xuhtdx0.ui.activity;

import static club.dorririo.app.xuhtdx0.ui.fragment.Feeds.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.Feeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The featured articles ("遇见美言"), which the old main screen's grid opens (nothing in
 * the present start leads to that screen, so the test opens it as the manifest has it).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCaseActivityTest {

    @Test
    public void theOldMainGridOpensTheFeaturedArticles() throws Exception {
        AppFlow.signIn("13913050001", "pw050001", "读者");
        AppFlow.freshProcess();
        Activity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = old.findViewById(R.id.custom_gridView);
        AppFlow.settle(1100);
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        Activity articles = AppFlow.next(old);
        assertTrue(articles instanceof ArticleCaseActivity);
        assertEquals("遇见美言", text(articles.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = articles.findViewById(R.id.recycler_view);
        assertEquals("2024-01-02", text(Feeds.row(list, R.id.body_tv, "美，是由内而外的自信。"), R.id.time_tv));
        Feeds.row(list, R.id.body_tv, "每一次改变，都是遇见更好的自己。");
    }
}
