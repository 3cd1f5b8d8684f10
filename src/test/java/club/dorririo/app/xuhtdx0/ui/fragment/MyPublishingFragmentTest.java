package club.dorririo.app.xuhtdx0.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.AnLiWorkBean;
import club.dorririo.app.xuhtdx0.ui.activity.MainActivityNew;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 我的发布 screen lists the cases waiting to be published, newest first, and a case
 * whose upload failed can be deleted from the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPublishingFragmentTest {

    @Test
    public void deletingAFailedCaseRemovesThatCaseFromTheQueue() throws Exception {
        AppFlow.signIn("13916540001", "pw540001", "删稿人");
        SPUtils.put(RuntimeEnvironment.getApplication(), "ANLI_WORK", new Gson().toJson(Arrays.asList(failed("older", "1000"), failed("newer", "2000"))));
        Activity main = AppFlow.start();
        MainActivityNew.navigationBar.selectTab(4);
        AppFlow.tapInTab(main, MyFragment.class, R.id.my_fabu_ll);
        ViewPager pager = AppFlow.next(main).findViewById(R.id.view_pager);
        RecyclerView queue = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        AppFlow.waitFor(() -> queue.getAdapter().getItemCount() > 2);
        assertEquals("newer", ((TextView) Feeds.at(queue, 0).findViewById(R.id.content)).getText().toString());
        Feeds.at(queue, 0).findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.du_ok).performClick();
        List<AnLiWorkBean> left = new Gson().fromJson(SPUtils.get(main, "ANLI_WORK", "") + "", new TypeToken<List<AnLiWorkBean>>() {
        }.getType());
        assertEquals(1, left.size());
        assertEquals("older", left.get(0).getContent());
    }

    /** A queued picture case whose upload failed (status neither uploading nor queued). */
    private static AnLiWorkBean failed(String content, String time) {
        AnLiWorkBean w = new AnLiWorkBean();
        w.setContent(content);
        w.setType("2");
        w.setPrice("0");
        w.setUrlPathList(Collections.singletonList("/sdcard/none.png"));
        w.setStatus(3);
        w.setTime(time);
        return w;
    }
}
