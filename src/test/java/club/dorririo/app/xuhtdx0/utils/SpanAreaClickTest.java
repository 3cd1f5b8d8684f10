package club.dorririo.app.xuhtdx0.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableString;
import android.text.TextPaint;

import club.dorririo.app.xuhtdx0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The clickable part of a text, as the expand and collapse links draw it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpanAreaClickTest {

    @Test
    public void anUnderlinedLinkIsDrawnUnderlined() {
        SpannableString s = StringUtil.generateAreaClickString(null, R.color.content, "正文...全部内容", "...全部内容",
                RuntimeEnvironment.getApplication(), true);
        TextPaint paint = new TextPaint();
        s.getSpans(0, s.length(), SpanAreaClick.class)[0].updateDrawState(paint);
        assertTrue(paint.isUnderlineText());
    }
}
