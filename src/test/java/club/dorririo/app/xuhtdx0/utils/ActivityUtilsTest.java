package club.dorririo.app.xuhtdx0.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** A tap goes on only a second or more after the last tap that went on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityUtilsTest {

    @Test
    public void tapsWithinASecondOfTheLastAcceptedOneAreDropped() {
        // Earlier tests in this JVM may have tapped at a later clock time than this test starts at.
        ReflectionHelpers.setStaticField(ActivityUtils.class, "lastClickTime", -1000L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertTrue(ActivityUtils.isFastClick());
        assertFalse(ActivityUtils.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        assertFalse(ActivityUtils.isFastClick());
        // The dropped tap did not restart the window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(ActivityUtils.isFastClick());
    }
}
