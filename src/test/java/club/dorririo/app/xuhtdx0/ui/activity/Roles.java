package club.dorririo.app.xuhtdx0.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.bean.home.BannerBean;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.VipFragmentNew;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test support for the team, staff and resource jobs (57-68): an account logs in as LoginActivity
 * stores it, the program starts, and the "me" tab leads on to the job's screen.
 */
final class Roles {
    private Roles() {
    }

    /** Logs the account in and stores its token as the login screen does; returns the token. */
    static String logIn(String phone, String password) throws Exception {
        AppFlow.backend();
        String reply = HttpUtils.getInstance().create(ApiService.class)
                .login("", phone, "", password, 1, "", "", "2").execute().body().getData() + "";
        String token = JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
        SPUtils.put(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", token);
        SPUtils.put(RuntimeEnvironment.getApplication(), "PHONE", phone);
        return token;
    }

    /**
     * The start for the stored account, through the invitation-code screen (code) and the promo
     * page when the account has nobody looking after it yet; returns the main screen.
     */
    static Activity main(String code) {
        // Screens asked for earlier in the test are behind us: the start's next screen is the first in line.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity next = AppFlow.start();
        if (next instanceof SetStaffNameActivity) {
            ((SetStaffNameActivity) next).etName.setText(code);
            AppFlow.click(next, R.id.next_tv);
            next = AppFlow.next(next);
            if (next instanceof XuanChuanActivity) {
                AppFlow.click(next, R.id.go);
                next = AppFlow.next(next);
            }
        }
        return next;
    }

    /** The "me" tab once the account's info has arrived there. */
    static View me(Activity main) {
        MainActivityNew.navigationBar.selectTab(4);
        View me = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().getView();
        AppFlow.waitFor(() -> ((TextView) me.findViewById(R.id.phone)).getText().length() > 0);
        return me;
    }

    /** Logs in, starts, and taps the entry id of the "me" tab; returns the screen it opens. */
    static Activity fromMe(String phone, String password, String code, int id) throws Exception {
        logIn(phone, password);
        Activity main = main(code);
        me(main);
        AppFlow.tapInTab(main, MyFragment.class, id);
        return AppFlow.next(main);
    }

    /** The laid-out row of the list (R.id.recyclerView) in root whose view textId shows text, or null. */
    static View row(View root, int textId, String text) {
        return row((RecyclerView) root.findViewById(R.id.recyclerView), textId, text);
    }

    static View row(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    static View row(Activity screen, int textId, String text) {
        return row(screen.getWindow().getDecorView(), textId, text);
    }

    /**
     * The start for the stored account, then the member page of the home tab and its resources
     * banner (type 6); returns the screen that opens (ResourcesCheckIsActivity or ResourcesActivity).
     */
    static Activity resources() {
        Activity main = main("");
        AppFlow.waitFor(() -> HomeNew.viewPager.getAdapter() != null && HomeNew.viewPager.getAdapter().getCount() == 4);
        HomeNew.viewPager.setCurrentItem(3);
        AppFlow.settle(300);
        Fragment vip = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VipFragmentNew).findFirst().get();
        ViewPager banner = (ViewPager) vip.getView().findViewById(R.id.cbLoopViewPager);
        AppFlow.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() >= 3);
        List<BannerBean.DataBean> shown = ReflectionHelpers.getField(vip, "localImages");
        int six = shown.indexOf(shown.stream().filter(b -> b.getType() == 6).findFirst().get());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        ((View) banner.getAdapter().instantiateItem(banner, six)).performClick();
        return AppFlow.next(main);
    }

    /** Taps the view that opens the picture picker and brings back the file, as the picker does. */
    static void pick(Activity screen, int id, File file) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppFlow.click(screen, id);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setPictureType("image/png");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
    }

    /** Taps the row of the dialog's list (R.id.du_list) that shows text. */
    static void tapRow(Dialog dialog, String text) {
        ViewGroup list = dialog.findViewById(R.id.du_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
