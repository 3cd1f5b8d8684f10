package club.dorririo.app.xuhtdx0.ui.searchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search history and publish-type tags: wrapping, the two-line limit, taps and rebuilds. */
@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {
    private TagFlowLayout layout;
    private List<String> records;
    private TagAdapter<String> adapter;

    @Before
    public void setUp() {
        layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        records = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e"));
        adapter = new TagAdapter<String>(records) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(s);
                tv.setLayoutParams(new ViewGroup.MarginLayoutParams(100, 40));
                return tv;
            }
        };
        layout.setAdapter(adapter);
    }

    private void measureAndLayout() {
        layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 250, layout.getMeasuredHeight());
    }

    @Test
    public void tagsWrapIntoLinesAndTheLimitKeepsTwo() {
        measureAndLayout();
        // Two 100px tags fit in 250px: five tags make three lines.
        assertEquals(120, layout.getMeasuredHeight());
        assertEquals(100, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(40, layout.getChildAt(2).getTop());
        assertEquals(80, layout.getChildAt(4).getTop());
        assertFalse(layout.isOverFlow());

        layout.setLimit(true);
        measureAndLayout();
        assertEquals(80, layout.getMeasuredHeight());
        assertTrue(layout.isOverFlow());
        assertEquals(0, layout.getChildAt(4).getWidth());

        layout.setLimit(false);
        measureAndLayout();
        assertEquals(120, layout.getMeasuredHeight());
        assertFalse(layout.isOverFlow());
    }

    @Test
    public void tapsReportTheTagPositionAndRebuildFollowsTheList() {
        final List<Integer> taps = new ArrayList<>();
        final List<Integer> longPresses = new ArrayList<>();
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                assertSame(layout, parent);
                taps.add(position);
            }
        });
        layout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                longPresses.add(position);
            }
        });
        layout.getChildAt(3).performClick();
        layout.getChildAt(1).performLongClick();
        assertEquals(Arrays.asList(3), taps);
        assertEquals(Arrays.asList(1), longPresses);

        records.remove(0);
        adapter.notifyDataChanged();
        assertEquals(4, layout.getChildCount());
        assertEquals("b", ((TextView) layout.getChildAt(0)).getText().toString());
        layout.getChildAt(0).performClick();
        assertEquals(Arrays.asList(3, 0), taps);
    }
}
