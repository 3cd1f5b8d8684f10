package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.MuBanMBFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MuBanSJFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MuBanTJFragment;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The poster templates from the home tab: the recommended categories, a content type
 * picked from the recommended strip filters the template centre, a template opens in the preview,
 * and the user's own designs are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MuBanActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void templatesByContentTypeAndMyDesigns() throws Exception {
        AppFlow.signIn("13915500001", "pw500001", "模板");
        Operator.design("13915500001", "我的开业海报", "702", "template2.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.ll9);
        Activity muban = AppFlow.next(main);
        View tj = tab(muban, MuBanTJFragment.class);
        View mb = tab(muban, MuBanMBFragment.class);
        AppFlow.waitFor(() -> texts(laid(muban, tj)).contains("热门模板|") && texts(tj).contains("春节海报|")
                && texts(laid(muban, mb)).contains("春节海报|"));

        // A content type from the recommended strip filters the template centre.
        swipe(tj.findViewById(R.id.top_recyclerView), 1);
        tap(find(laid(muban, tj), "项目"));
        AppFlow.waitFor(() -> !texts(laid(muban, mb)).contains("春节海报|"));
        swipe(mb.findViewById(R.id.type_recyclerView2), 1);
        tap(find(laid(muban, mb), "横版"));
        AppFlow.waitFor(() -> texts(laid(muban, mb)).contains("补水项目横图|"));
        tap(find(mb, "补水项目横图"));
        Intent preview = shadowOf(muban).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringArrayListExtra("preview_images").get(0).endsWith("/oss/seed/template2.png"));

        MuBanActivity.navigationBar.selectTab(2);
        View sj = tab(muban, MuBanSJFragment.class);
        AppFlow.waitFor(() -> texts(laid(muban, sj)).contains("我的开业海报|"));
    }

    @Test
    public void theTemplateScreenComesBackAfterARotation() throws Exception {
        AppFlow.signIn("13915500002", "pw500002", "模板");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = AppFlow.start();
        AppFlow.tapInTab(main, HomeNew.class, R.id.ll9);
        ActivityController<MuBanActivity> c = AppFlow.open(main);
        c.recreate();
        Activity muban = c.get();
        AppFlow.waitFor(() -> texts(laid(muban, muban.findViewById(android.R.id.content))).contains("春节海报|"));
    }

    /** The user swipes a strip to the item at position. */
    static void swipe(RecyclerView strip, int position) {
        strip.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
    }

    static View tab(Activity a, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The screen laid out at a phone's size; returns the given part of it. */
    static View laid(Activity a, View part) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return part;
    }

    /** The texts shown in a view, each followed by "|". */
    static String texts(View v) {
        if (v instanceof TextView) return v.isShown() ? ((TextView) v).getText() + "|" : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a view, or the part of a list item (the text's row) that takes taps, as the user does. */
    static void tap(View v) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        View t = v.hasOnClickListeners() ? v : tappable(row(v));
        while (t == null || !t.hasOnClickListeners()) t = t == null ? (View) v.getParent() : (View) t.getParent();
        t.performClick();
    }

    /** The list item that holds the view (the view itself outside lists). */
    static View row(View v) {
        View item = v;
        while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        return item.getParent() instanceof RecyclerView ? item : v;
    }

    static View tappable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = tappable(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
