package club.dorririo.app.xuhtdx0.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import club.dorririo.app.xuhtdx0.common.BaseParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Values live in BaseParams.SP_NAME under their own key, with their own type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textAndNumbersAreKeptInTheParamsFile() {
        SPUtils.put(context, "PERSONAL_TOKEN", "tok-1");
        SPUtils.put(context, "ID", 42);
        SharedPreferences file = context.getSharedPreferences(BaseParams.SP_NAME, Context.MODE_PRIVATE);
        assertEquals("tok-1", file.getString("PERSONAL_TOKEN", null));
        assertEquals(42, file.getInt("ID", -1));
        assertEquals("tok-1", SPUtils.get(context, "PERSONAL_TOKEN", ""));
        assertEquals(42, (int) SPUtils.get(context, "ID", 0));

        SPUtils.put(context, "PERSONAL_TOKEN", "");
        assertEquals("", SPUtils.get(context, "PERSONAL_TOKEN", "x"));
    }

    @Test
    public void missingKeysGiveTheDefault() {
        assertEquals("", SPUtils.get(context, "TONGYI2", ""));
        assertEquals(1, (int) SPUtils.get(context, "WXTYPE", 1));
    }
}
