package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.LMFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.ToolFragmentNew;
import club.dorririo.app.xuhtdx0.ui.fragment.VipFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen opens with its five root tabs, and its handler's what=1 turns it back to the home
 * feed from another tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void opensWithItsTabsAndWhatOneGoesHome() {
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ShadowLooper.idleMainLooper();

        List<Class<?>> tabs = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            tabs.add(f.getClass());
        }
        assertTrue(tabs.toString(), tabs.contains(HomeNew.class) && tabs.contains(ToolFragmentNew.class)
                && tabs.contains(VipFragment.class) && tabs.contains(LMFragment.class) && tabs.contains(MyFragment.class));
        ViewPager pager = (ViewPager) MainActivityNew.navigationBar.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof HomeNew);

        MainActivityNew.navigationBar.selectTab(4);
        MainActivityNew.index = 4;
        assertEquals(4, pager.getCurrentItem());

        Message message = new Message();
        message.what = 1;
        MainActivityNew.handler.sendMessage(message);
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, MainActivityNew.index);
    }

    /** A signed-in user leaves the main screen while the home tab still waits for its membership reply. */
    @Test
    public void closesBeforeTheMembershipReply() throws Exception {
        AppFlow.signIn("13912490001", "pw490001", "早走");
        // The server takes the requests and answers none of them until the screen is gone.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty("xuhtdx0.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            Robolectric.buildActivity(MainActivityNew.class).setup().pause().stop().destroy();
        }
        AppFlow.settle(1500);
        AppFlow.backend();
    }

    /** A rotation re-creates the screen, and the system brings back the home tab without the host's listeners. */
    @Test
    public void comesBackAfterARotation() {
        ActivityController<MainActivityNew> screen = Robolectric.buildActivity(MainActivityNew.class).setup();
        ShadowLooper.idleMainLooper();
        screen.recreate();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) MainActivityNew.navigationBar.getChildAt(0);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof HomeNew);
    }

    /** The home tab's view is taken down and made again, as a pager does; a second tap on the home tab still brings back its top part. */
    @Test
    public void theHomeTabAnswersItsTabAgainAfterItsViewIsMadeAgain() {
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeNew home = (HomeNew) ((FragmentPagerAdapter) ((ViewPager) MainActivityNew.navigationBar.getChildAt(0)).getAdapter()).getItem(0);
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        ShadowLooper.idleMainLooper();
        home.getView().findViewById(R.id.ll1).performClick();
        assertEquals(View.GONE, home.getView().findViewById(R.id.llhome1).getVisibility());

        ((ViewGroup) ((ViewGroup) MainActivityNew.navigationBar.getChildAt(2)).getChildAt(0)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.llhome1).getVisibility());
    }
}
