package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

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
}
