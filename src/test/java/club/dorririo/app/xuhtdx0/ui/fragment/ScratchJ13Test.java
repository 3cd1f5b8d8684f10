package club.dorririo.app.xuhtdx0.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ13Test {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        if (v.getVisibility() == View.VISIBLE) System.out.println("SCRATCH " + ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && !(v instanceof RecyclerView && ind.length() > 30)) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static Fragment frag(Activity a, Class<?> c) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f;
        return null;
    }

    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        AppFlow.settle(200);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    static Activity next(Activity a) {
        AppFlow.settle(500);
        Intent i = shadowOf(a).peekNextStartedActivity();
        System.out.println("SCRATCH next " + i + " extras " + (i == null ? null : i.getExtras()));
        if (i == null) return null;
        Activity n = AppFlow.next(a);
        AppFlow.settle(1500);
        System.out.println("SCRATCH ===== " + n.getClass().getSimpleName() + " toast " + ShadowToast.getTextOfLatestToast());
        dump(n.getWindow().getDecorView(), "");
        return n;
    }

    static void step(String name, Runnable r) {
        System.out.println("SCRATCH ---- " + name);
        try { r.run(); } catch (Throwable t) { System.out.println("SCRATCH FAIL " + name + " " + t); t.printStackTrace(System.out); }
    }

    @Test
    public void explore2() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913000011", "pw1", "作者丙");
        AppFlow.approvedCase(author, "祛斑图文", 2, "501");
        AppFlow.approvedCase(author, "祛斑视频", 3, "502");
        AppFlow.signIn("13913000012", "pw2", "看客丁");
        Activity main = AppFlow.start();
        AppFlow.settle(3000);
        RecyclerView rv = frag(main, HomeFragmentNew.class).getView().findViewById(R.id.recyclerView);
        step("27 collect on home", () -> {
            View r = row(rv, 1);
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            r.findViewById(R.id.zan_ll).performClick();
            AppFlow.settle(1000);
            dump(r, "");
        });
        step("28 publisher", () -> {
            View r = row(rv, 1);
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            r.findViewById(R.id.name_tv).performClick();
            Activity ta = next(main);
            RecyclerView l = ta.findViewById(R.id.recyclerView);
            if (l != null) for (int i = 0; i < l.getAdapter().getItemCount(); i++) { View x = row(l, i); if (x != null) dump(x, "  "); }
        });
        step("26 detail video", () -> {
            View r = row(rv, 2);
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            r.findViewById(R.id.item_ll).performClick();
            Activity d = next(main);
            RecyclerView l = d.findViewById(R.id.recyclerView);
            System.out.println("SCRATCH detail items " + l.getAdapter().getItemCount());
            for (int i = 0; i < l.getAdapter().getItemCount(); i++) { View x = row(l, i); if (x != null) dump(x, "  "); }
        });
        step("27 my collection", () -> {
            club.dorririo.app.xuhtdx0.ui.activity.MainActivityNew.navigationBar.selectTab(4);
            AppFlow.settle(1000);
            AppFlow.tapInTab(main, MyFragment.class, R.id.sc_tv);
            Activity sc = next(main);
            RecyclerView l = sc.findViewById(R.id.recyclerView);
            if (l != null) for (int i = 0; i < l.getAdapter().getItemCount(); i++) { View x = row(l, i); if (x != null) dump(x, "  "); }
        });
        step("29 rank detail", () -> {
            club.dorririo.app.xuhtdx0.ui.activity.MainActivityNew.navigationBar.selectTab(0);
            AppFlow.settle(500);
            AppFlow.tapInTab(main, HomeNew.class, R.id.ll4);
            Activity rk = next(main);
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            View img = rk.findViewById(R.id.img_1);
            img.performClick();
            next(rk);
        });
        step("30 search", () -> {
            AppFlow.tapInTab(main, HomeNew.class, R.id.edit_query);
            Activity se = next(main);
            android.widget.EditText et = se.findViewById(R.id.edit_query);
            et.setText("祛斑");
            et.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
            et.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
            Activity sd = next(se);
            AppFlow.settle(2000);
            for (Fragment f : ((FragmentActivity) sd).getSupportFragmentManager().getFragments()) { System.out.println("SCRATCH search frag " + f); if (f.getView() != null) dump(f.getView(), "  "); }
        });
    }

    @Test
    public void explore() throws Exception {
        AppFlow.backend();
        String author = AppFlow.register("13913000001", "pw1", "作者甲");
        AppFlow.approvedCase(author, "补水案例一", 2, "");
        AppFlow.approvedCase(author, "补水视频二", 3, "501");
        AppFlow.signIn("13913000002", "pw2", "看客乙");
        Activity main = AppFlow.start();
        AppFlow.settle(3000);
        step("26 open detail", () -> {
            RecyclerView rv = frag(main, HomeFragmentNew.class).getView().findViewById(R.id.recyclerView);
            View r = row(rv, 1);
            dump(r, "");
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            r.findViewById(R.id.item_ll).performClick();
            next(main);
        });
        step("24 square", () -> {
            AppFlow.tapInTab(main, HomeNew.class, R.id.tv3);
            AppFlow.settle(1000);
            Fragment f = frag(main, FaXianSubFragment.class);
            RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
            System.out.println("SCRATCH square items " + rv.getAdapter().getItemCount());
            for (int i = 1; i < rv.getAdapter().getItemCount(); i++) { View r = row(rv, i); if (r != null) dump(r, "  "); }
            RecyclerView top = f.getView().findViewById(R.id.top_recyclerView);
            View tile = row(top, 0);
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            tile.performClick();
            next(main);
        });
        step("25 follow", () -> {
            AppFlow.tapInTab(main, HomeNew.class, R.id.tv1);
            AppFlow.settle(1000);
            Fragment f = frag(main, FaXianGZFragment.class);
            dump(f.getView(), "");
            AppFlow.tapInTab(main, FaXianGZFragment.class, R.id.go_gc_tv);
            next(main);
        });
        step("29 rank", () -> {
            AppFlow.tapInTab(main, HomeNew.class, R.id.ll4);
            next(main);
        });
        step("31 free zone", () -> {
            AppFlow.tapInTab(main, HomeNew.class, R.id.ll3);
            next(main);
        });
        step("30 search", () -> {
            AppFlow.tapInTab(main, HomeNew.class, R.id.edit_query);
            next(main);
        });
    }
}
