package club.dorririo.app.xuhtdx0;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.MD5Utils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test support shared by the job tests: the backend stand-in, waiting for its replies on the main
 * looper, a signed-in user, and the program's start (AgreeActivity, consent, go).
 */
public final class AppFlow {
    private AppFlow() {
    }

    /**
     * Starts the backend stand-in unless it runs (a test class may have stopped it) and points the
     * app's URL setting at it (a test may have pointed it elsewhere).
     */
    public static synchronized void backend() {
        System.setProperty("xuhtdx0.api.url", BackendServer.start());
    }

    /** Runs the main looper (and the clock past the one-second fast-click window) until done is true. */
    public static void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets replies already asked for arrive, for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a view as the user does: after the fast-click window of the last one. */
    public static void click(Activity activity, int id) {
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Registers a user on the backend with the SMS code it sends, and returns the account's token. */
    public static String register(String phone, String password, String name) throws Exception {
        return register(phone, password, name, "100001");
    }

    /** The same with another invitation code ("" for none). */
    public static String register(String phone, String password, String name, String inviteCode) throws Exception {
        backend();
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        api.sendSignCode(phone, MD5Utils.MD5Encode(MD5Utils.MD5Encode(phone + "SIGN_SALT_1", "utf-8") + "SIGN_SALT_2", "utf-8")).execute();
        String code = BackendServer.lastSms(phone);
        assertNotNull(code);
        api.register(code, name, password, phone, inviteCode, 1, "", "", "2").execute();
        String reply = api.login("", phone, "", password, 1, "", "", "2").execute().body().getData() + "";
        return JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
    }

    /**
     * A case that the author (a token) published and the seeded staff member approved, through the
     * backend's real-name, publish and review calls: type 2 an image, 3 a video; label "" for none.
     * Returns its id.
     */
    public static String approvedCase(String author, String content, int type, String label) throws Exception {
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        api.addIdCard("https://oss.example/idCard/1.png", "https://oss.example/idCard/2.png", "张三", "11010519491231002X", author).execute();
        String file = "https://oss.example/seed/" + (type == 3 ? "video1.mp4" : "lib1.png");
        String reply = api.publishProduction(content, "原创", file, "1", "" + type, "101", author).execute().body().getData();
        String id = JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
        reply = api.login("", "13800000001", "", "staff123", 1, "", "", "2").execute().body().getData();
        api.doProductAudit(label, "", "1", id, JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString()).execute();
        return id;
    }

    /** Stores what LoginActivity stores for a signed-in user. */
    public static String signIn(String phone, String password, String name) throws Exception {
        String token = register(phone, password, name);
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "PERSONAL_TOKEN", token);
        SPUtils.put(app, "PHONE", phone);
        return token;
    }

    /**
     * The program's start for a user who consented before: the manifest's launcher AgreeActivity,
     * then go; returns the
     * screen that the start opens next, created and resumed.
     */
    public static Activity start() {
        backend();
        freshProcess();
        SPUtils.put(RuntimeEnvironment.getApplication(), "TONGYI2", "YES");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity agree = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        SystemClock.sleep(1100);
        agree.findViewById(club.dorririo.app.client.R.id.go_tv).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(agree).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
    }

    /**
     * What a new process has: its manifest's content providers, and what earlier tests in this JVM
     * changed: no home feed rows (HomeFragmentNew.TJlist, which a new screen's feed shows before its
     * first reply), no cached user (nor its membership type), no storage check yet (BaseParams.SHShow is set by the first
     * version() reply), no tap in the last second, no case upload running, ButterKnife taking taps (a tap turns it off
     * until the main looper runs, and the looper's queue is dropped between tests), and an event bus of its own: the
     * screens of an earlier start, which a new process no longer has, get none of its events.
     */
    public static void freshProcess() {
        providers();
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(club.dorririo.app.xuhtdx0.ui.fragment.HomeFragmentNew.class, "TJlist", new java.util.ArrayList<>());
        UserUtils.userInfo = null;
        UserUtils.userType = 0;
        // FileProvider keeps the roots it resolved, which point into the last test's data folder.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        BaseParams.SHShow = false;
        ReflectionHelpers.setStaticField(ActivityUtils.class, "lastClickTime", -1000L);
        club.dorririo.app.xuhtdx0.ui.fragment.MyPublishingFragment.isPublish = true;
    }

    /** Creates the manifest's content providers, as Android does when the process starts and Robolectric doesn't. */
    @SuppressWarnings("unchecked")
    private static void providers() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(p.name)).create(p);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view in the main screen's tab (the fragment of the given class), as the user does. */
    public static void tapInTab(Activity main, Class<? extends Fragment> tab, int id) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
                f.getView().findViewById(id).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The login screen as a guest reaches it: the start, then the home tab's search box, which needs a login. */
    public static Activity loginScreen() {
        Activity main = start();
        tapInTab(main, club.dorririo.app.xuhtdx0.ui.fragment.HomeNew.class, R.id.edit_query);
        return next(main);
    }

    /** Opens the screen an activity started last, created and resumed. */
    public static Activity next(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
    }

    /** The same, as a controller, for a screen the user later comes back to (pause/stop, then restart/start/resume). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> open(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return (org.robolectric.android.controller.ActivityController<T>) Robolectric.buildActivity(activityClass(next[0]), next[0]).setup();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            if (intent.getComponent() == null) {
                // An implicit intent (such as RongIM's rong:// conversation) goes where the manifest's filters send it.
                android.content.pm.ActivityInfo a = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
                intent.setClassName(a.packageName, a.name);
            }
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user allows the camera and storage, as the screens that take photos ask. */
    public static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
