package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import club.dorririo.app.xuhtdx0.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Picking a place: the location (from the xuhtdx0.location setting) gives the province, city and
 * district, a typed place name becomes the one suggestion, and tapping it and "确定" hands both back.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiDuMapActivityTest {

    @After
    public void clearLocation() {
        System.clearProperty("xuhtdx0.location");
    }

    @Test
    public void typedPlaceIsPickedWithTheLocatedArea() {
        System.setProperty("xuhtdx0.location", "30.27,120.15,浙江省,杭州市,西湖区,文三路");
        BaiDuMapActivity activity = Robolectric.buildActivity(BaiDuMapActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(R.id.search_address)).setText("西溪湿地");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll).performClick();
        activity.findViewById(R.id.tv_right).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("西溪湿地", result.getStringExtra("name"));
        assertEquals("西溪湿地", result.getStringExtra("address"));
        assertEquals("浙江省 杭州市 西湖区", result.getStringExtra("province") + " " + result.getStringExtra("city") + " " + result.getStringExtra("area"));
        assertEquals("30.27,120.15", result.getStringExtra("latitude") + "," + result.getStringExtra("longitude"));
    }
}
