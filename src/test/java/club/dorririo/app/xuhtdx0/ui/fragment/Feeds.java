package club.dorririo.app.xuhtdx0.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test support of the feed jobs (23-35): the main screen's pages, and the rows of a list as the
 * user scrolls to them.
 */
public final class Feeds {
    private Feeds() {
    }

    /** The screen's fragment of the class (the home tab's pages belong to the main screen). */
    public static <T extends Fragment> T page(Activity screen, Class<T> c) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** The home tab's recommended feed, newest first (its chip "最新"), as the user sorts it. */
    public static RecyclerView newest(Activity main) {
        View home = page(main, HomeFragmentNew.class).getView();
        tap(row((RecyclerView) home.findViewById(R.id.type_recyclerView), R.id.title, "最新").findViewById(R.id.title));
        return home.findViewById(R.id.recyclerView);
    }

    /** The row of the list whose view id shows the text, once it has arrived. */
    public static View row(RecyclerView list, int id, String text) {
        View[] row = new View[1];
        AppFlow.waitFor(() -> (row[0] = find(list, id, text)) != null);
        return row[0];
    }

    /** Whether a row of the list shows the text in view id now. */
    public static boolean shows(RecyclerView list, int id, String text) {
        return find(list, id, text) != null;
    }

    /** The adapter position of the row that shows the text in view id, or -1. */
    public static int position(RecyclerView list, int id, String text) {
        View row = find(list, id, text);
        return row == null ? -1 : list.getChildAdapterPosition(row);
    }

    private static View find(RecyclerView list, int id, String text) {
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            View row = at(list, p);
            View v = row == null ? null : row.findViewById(id);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return row;
        }
        return null;
    }

    /** The row at the adapter position, scrolled to and laid out. */
    public static View at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** Pulls the list down to refresh it, as the user does. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
                org.robolectric.util.ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Taps a view as the user does: after the fast-click window of the last tap. */
    public static void tap(View v) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
