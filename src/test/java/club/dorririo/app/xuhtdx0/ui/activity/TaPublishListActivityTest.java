package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Someone's page of cases: its filter. */
@RunWith(RobolectricTestRunner.class)
public class TaPublishListActivityTest {

    @Test
    public void theNewestOrderOnAPageWithoutCasesShowsTheEmptyList() throws Exception {
        AppFlow.signIn("13914500001", "pw500001", "看看");
        AppFlow.start();
        // The seeded finance account has published nothing, so the page has no category tags.
        Activity page = Robolectric.buildActivity(TaPublishListActivity.class, new Intent().putExtra("userId", "2")).setup().get();
        AppFlow.waitFor(() -> page.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        AppFlow.click(page, R.id.shaixuan_img);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.type_tv2).performClick();
        AppFlow.settle(300);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data_ll).getVisibility());
    }
}
