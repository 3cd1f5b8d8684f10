package club.dorririo.app.xuhtdx0.application;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import club.dorririo.app.xuhtdx0.utils.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.ImServer;
import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The manifest's application, SophixStubApplication, hands on to the MallApplication its
 * @SophixEntry names: MallApplication's onCreate runs and signs in the user whose IM token was
 * saved at login.
 */
@RunWith(RobolectricTestRunner.class)
public class SophixStubApplicationTest {

    @Test
    public void startRunsMallApplicationOnCreate() {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        SPUtils.put(base, "IM_TOKEN", ImServer.getToken("4242"));
        RongIM.getInstance().logout();

        SophixStubApplication app = new SophixStubApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach", ClassParameter.from(Context.class, base));
        app.onCreate();

        assertEquals("4242", RongIMClient.getInstance().getCurrentUserId());
    }
}
