package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test support for the encyclopedia, circle, invite and map jobs (89-98): finding and tapping what a screen shows. */
final class Circles {
    private Circles() {
    }

    /** The view of the screen's n-th fragment of the given class, once the screen is laid out. */
    static View fragment(Activity a, Class<? extends Fragment> type, int n) {
        laid(a);
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && n-- == 0) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the screen out at a phone's size (tall enough for a few list rows). */
    static View laid(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** The shown view in v (laid out again while waiting) whose text is text, once it is there. */
    static View shown(Activity a, View v, String text) {
        View[] found = new View[1];
        AppFlow.waitFor(() -> {
            laid(a);
            return (found[0] = find(v, text)) != null;
        });
        return found[0];
    }

    static View shown(Activity a, String text) {
        return shown(a, a.getWindow().getDecorView(), text);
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

    /** The text of the view with the id in v. */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the view as the user does (the nearest view around it that takes taps), after the app's one-second fast-click window. */
    static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row of a list (a RecyclerView's or an AdapterView's child) that holds v. */
    static View row(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView || v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The user comes back to the screen from the one above it (which closed): pause, stop, restart, start, resume. */
    static void returnTo(Activity a) {
        android.app.Instrumentation i = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnRestart(a);
        i.callActivityOnStart(a);
        i.callActivityOnResume(a);
        ShadowLooper.idleMainLooper();
    }

    /** Answers the picture picker that the screen opened last with the file (picked and cut). */
    static void picked(Activity a, java.io.File file) {
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(file.getPath());
        media.setCutPath(file.getPath());
        media.setPictureType("image/png");
        org.robolectric.Shadows.shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(java.util.Collections.singletonList(media)));
    }

    /** A circle the owner (a token) made as CreateLMQActivity makes it: chargeIs "1" free, "2" paid at money; returns its id. */
    static String circle(String owner, String name, String chargeIs, String money) throws Exception {
        String reply = api().insertOrUpdateCoalitionCircle("", chargeIs, money, name, "https://oss.example/seed/lib1.png",
                "https://oss.example/seed/lib1.png", name + "的简介", owner).execute().body().getData();
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
    }

    /** An article the author (a token) posted in the circle as PublishLMQActivity posts it; docJson "" for none. */
    static void article(String author, String circleId, String content, String docJson, String coinNumId) throws Exception {
        api().insertOrUpdateCoalitionArticle("", content, "原创", circleId, docJson, coinNumId, "", author).execute();
    }

    static club.dorririo.app.xuhtdx0.api.ApiService api() {
        AppFlow.backend();
        return club.dorririo.app.xuhtdx0.http.HttpUtils.getInstance().create(club.dorririo.app.xuhtdx0.api.ApiService.class);
    }

    /** The user pulls the screen's list down to refresh it. */
    static void pull(View root) {
        android.support.v4.widget.SwipeRefreshLayout l = root.findViewById(club.dorririo.app.xuhtdx0.R.id.swiperefreshlayout);
        l.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(l, "mListener")).onRefresh();
    }

    /** Taps the view with the id in the dialog shown last. */
    static Dialog inDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(id));
        return d;
    }
}
