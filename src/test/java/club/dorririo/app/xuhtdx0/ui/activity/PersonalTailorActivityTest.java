package club.dorririo.app.xuhtdx0.ui.activity;

import static club.dorririo.app.xuhtdx0.ui.activity.MuBanActivityTest.find;
import static club.dorririo.app.xuhtdx0.ui.activity.MuBanActivityTest.laid;
import static club.dorririo.app.xuhtdx0.ui.activity.MuBanActivityTest.tap;
import static club.dorririo.app.xuhtdx0.ui.activity.MuBanActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.PersonalTailorFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.VipFragmentNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A member opens a designer from the home tab's member page, reads the designer's poster
 * groups, opens one group in full and reaches customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTailorActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aMemberOpensADesignersPosterGroup() throws Exception {
        AppFlow.signIn("13915510001", "pw510001", "定制");
        Operator.member("13915510001");
        Activity main = AppFlow.start();
        VipFragmentNew[] vip = new VipFragmentNew[1];
        // Members have a fourth page in the home tab.
        View memberTab = MuBanActivityTest.tab(main, HomeNew.class).findViewById(R.id.tab_layout5);
        AppFlow.waitFor(memberTab::isShown);
        AppFlow.tapInTab(main, HomeNew.class, R.id.tab_layout5);
        AppFlow.waitFor(() -> (vip[0] = CaseDownloadTest.find(((FragmentActivity) main).getSupportFragmentManager().getFragments(),
                VipFragmentNew.class)) != null && vip[0].getView() != null && find(laid(main, vip[0].getView()), "设计师小美") != null);
        // The designer strip: a page of up to three designer cards.
        View card = find(vip[0].getView(), "设计师小美");
        while (card.findViewById(R.id.mShadowLayout1) == null) card = (View) card.getParent();
        tap(card.findViewById(R.id.mShadowLayout1));
        Activity tailor = AppFlow.next(main);
        assertEquals("设计师小美|资深海报设计师|8年医美品牌设计经验", WatermarkTest.text(tailor, R.id.name) + "|"
                + WatermarkTest.text(tailor, R.id.zw) + "|" + WatermarkTest.text(tailor, R.id.jy));
        // A pull to refresh (as the layout hands it on) reloads and stops spinning.
        SwipeRefreshLayout pull = tailor.findViewById(R.id.swiperefreshlayout);
        pull.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        assertFalse(pull.isRefreshing());
        // The first tab holds the designer's posters (type 1), the second the director's.
        View posters = MuBanActivityTest.tab(tailor, PersonalTailorFragment.class);
        AppFlow.waitFor(() -> texts(laid(tailor, posters)).contains("节日海报|"));
        assertTrue(!texts(posters).contains("项目海报|"));
        tap(MuBanActivityTest.row(find(posters, "节日海报")).findViewById(R.id.more));
        Activity group = AppFlow.next(tailor);
        assertEquals(PersonaLAnLiListActivity.class, group.getClass());
        assertEquals(1, ((RecyclerView) group.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        AppFlow.click(group, R.id.kefu);
        assertEquals(MyKeFuActivity.class, AppFlow.next(group).getClass());
    }
}
