package club.dorririo.app.xuhtdx0.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A post's picture grid: cells, rows, the "+N" cell and the preview at the tapped picture. */
@RunWith(RobolectricTestRunner.class)
public class NineGridTestLayoutTest {
    private Activity activity;
    private NineGridTestLayout grid;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new NineGridTestLayout(activity);
    }

    private static List<String> urls(int n) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            urls.add("/sdcard/none/" + i + ".jpg");
        }
        return urls;
    }

    private void measureAndLayout() {
        grid.measure(View.MeasureSpec.makeMeasureSpec(304, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 304, grid.getMeasuredHeight());
    }

    @Test
    public void picturesFillRowsOfThreeOrTwoForFour() {
        int gap = Math.round(4 * activity.getResources().getDisplayMetrics().density);
        int cell = (304 - 2 * gap) / 3;
        grid.setIsShowAll(true);
        grid.setUrlList(urls(5));
        measureAndLayout();
        assertEquals(5, grid.getChildCount());
        assertEquals(2 * cell + gap, grid.getMeasuredHeight());
        assertEquals(2 * (cell + gap), grid.getChildAt(2).getLeft());
        assertEquals(0, grid.getChildAt(3).getLeft());
        assertEquals(cell + gap, grid.getChildAt(3).getTop());

        grid.setUrlList(urls(4));
        measureAndLayout();
        assertEquals(0, grid.getChildAt(2).getLeft());
        assertEquals(cell + gap, grid.getChildAt(2).getTop());

        grid.setUrlList(urls(11));
        measureAndLayout();
        assertEquals(11, grid.getChildCount());
        assertEquals(4 * cell + 3 * gap, grid.getMeasuredHeight());
    }

    @Test
    public void withoutShowAllNinePicturesShowAndTheLastCountsTheRest() {
        grid.setUrlList(urls(11));
        measureAndLayout();
        assertEquals(10, grid.getChildCount());
        TextView more = (TextView) grid.getChildAt(9);
        assertEquals("+2", more.getText().toString());
        assertEquals(grid.getChildAt(8).getLeft(), more.getLeft());
        assertEquals(grid.getChildAt(8).getTop(), more.getTop());
    }

    @Test
    public void aTapPreviewsAllPicturesFromTheTappedOne() {
        grid.setUrlList(urls(3));
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertTrue(preview.getComponent().getClassName().endsWith("PictureSelectorActivity"));
        assertEquals(1, preview.getIntExtra("picture.position", -1));
        assertEquals(3, ((List<?>) preview.getSerializableExtra("picture.medias")).size());

        grid.setOnClick(false);
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(grid.getChildAt(0) instanceof ImageView);
    }
}
