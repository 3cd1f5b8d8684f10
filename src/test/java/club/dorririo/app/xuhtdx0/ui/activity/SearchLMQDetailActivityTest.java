package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.ui.fragment.ArticleFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.CircleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The circle search results, as the system recreates them after a rotation: its pages come back
 * through their empty constructors.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLMQDetailActivityTest {

    @Test
    public void theResultPagesComeBackWhenTheSystemRecreatesTheScreen() throws Exception {
        AppFlow.backend();
        AppFlow.signIn("13913049901", "pw049901", "转屏的人");
        ActivityController<SearchLMQDetailActivity> screen =
                Robolectric.buildActivity(SearchLMQDetailActivity.class, new Intent().putExtra("value", "补水")).setup();
        AppFlow.settle(500);
        screen.recreate();
        AppFlow.settle(500);
        boolean circles = false;
        boolean articles = false;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            circles |= f instanceof CircleFragment && f.getView() != null;
            articles |= f instanceof ArticleFragment && f.getView() != null;
        }
        assertTrue(circles && articles);
    }
}
