package club.dorririo.app.xuhtdx0.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the picture pickers and template lists. In a list that wraps its content (inside a
 * scrolling page) it is measured with all its rows, through GridLayoutManager's auto-measure, so
 * every picture shows; in a list of fixed height it scrolls as a grid does.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
