package club.dorririo.app.xuhtdx0.ui.view.headerviewadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Header and footer rows around a list: the list's own positions and notifications are shifted. */
@RunWith(RobolectricTestRunner.class)
public class HeaderRecyclerViewTest {

    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void headersComeFirstAndTheListKeepsItsOwnPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderRecyclerView list = new HeaderRecyclerView(activity);
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        list.setLayoutManager(manager);
        Items items = new Items();
        list.setAdapter(items);
        View header = new View(activity);
        View footer = new View(activity);
        list.addHeaderView(header);
        list.addFooterView(footer);
        final List<Integer> changed = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);

        assertEquals(5, list.getChildCount());
        assertSame(header, list.getChildAt(0));
        assertEquals(400, header.getWidth());
        assertEquals("a", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("c", ((TextView) list.getChildAt(3)).getText().toString());
        assertSame(footer, list.getChildAt(4));
        // The header and footer span the whole grid; the items take one column each.
        assertEquals(2, manager.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, manager.getSpanSizeLookup().getSpanSize(1));
        assertEquals(2, manager.getSpanSizeLookup().getSpanSize(4));

        items.items.set(1, "B");
        items.notifyItemChanged(1);
        assertEquals(Arrays.asList(2), changed);
    }
}
