package club.dorririo.app.xuhtdx0.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import club.dorririo.app.xuhtdx0.R;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The picked-image grid of the publish and feedback screens: the add tile and deleting. */
@RunWith(RobolectricTestRunner.class)
public class GridImageAdapterTest {
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private final List<LocalMedia> selectList = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        activity.setContentView(recyclerView);
        adapter = new GridImageAdapter(activity, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                calls.add("add");
            }

            @Override
            public void onDelPicClick() {
                calls.add("del");
            }

            @Override
            public void onDelPicClick(int position) {
                calls.add("del " + position);
            }
        });
        adapter.setList(selectList);
        adapter.setSelectMax(3);
        recyclerView.setAdapter(adapter);
    }

    private static LocalMedia media(String path, boolean old) {
        LocalMedia m = new LocalMedia();
        m.setPath(path);
        m.setPictureType("image/jpeg");
        m.setOld(old);
        return m;
    }

    private View tile(int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        recyclerView.layout(0, 0, 900, 2000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addTileFollowsThePickedOnesOnlyBelowTheMaximum() {
        assertEquals(1, adapter.getItemCount());
        tile(0).performClick();
        assertEquals("[add]", calls.toString());

        selectList.add(media("/a.jpg", false));
        selectList.add(media("/b.jpg", false));
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getItemCount());
        assertEquals(GridImageAdapter.TYPE_CAMERA, adapter.getItemViewType(2));
        assertEquals(View.GONE, tile(2).findViewById(R.id.ll_del).getVisibility());

        selectList.add(media("/c.jpg", false));
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getItemCount());
        assertEquals(GridImageAdapter.TYPE_PICTURE, adapter.getItemViewType(2));
    }

    @Test
    public void deleteRemovesTheTappedNewItemAndHandsOldOnesToTheScreen() {
        LocalMedia a = media("/a.jpg", false), b = media("/b.jpg", false), old = media("https://x/o.jpg", true);
        selectList.add(a);
        selectList.add(b);
        selectList.add(old);
        adapter.notifyDataSetChanged();

        tile(1).findViewById(R.id.ll_del).performClick();
        assertEquals(2, selectList.size());
        assertSame(a, selectList.get(0));
        assertSame(old, selectList.get(1));
        assertEquals("[del]", calls.toString());
        // One free place again, so the add tile is back.
        assertEquals(3, adapter.getItemCount());

        // The old item sits at 1 now; the screen gets that position and removes it itself.
        tile(1).findViewById(R.id.ll_del).performClick();
        assertEquals("[del, del 1]", calls.toString());
        assertEquals(2, selectList.size());
    }
}
