package club.dorririo.app.xuhtdx0.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The server's date formats, the list date texts and the checks of the real-name form. */
public class StringUtilTest {
    private static String server(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    @Test
    public void serverTimesParseAndOtherTextThrows() throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(StringUtil.dateFormate6.get().parse("2024-03-05 10:20:30"));
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(10, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.SECOND));
        assertEquals(StringUtil.dateFormate6.get().parse("2024-03-05 10:20:30"),
                StringUtil.dateFormaters.get().parse("2024-03-05 10:20:30"));
        // The date pickers build unpadded days.
        c.setTime(StringUtil.dateFormater2.get().parse("2024-3-5"));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
        assertThrows(ParseException.class, () -> StringUtil.dateFormate6.get().parse("2024/03/05"));
        assertThrows(ParseException.class, () -> StringUtil.dateFormaters.get().parse(""));
        assertNull(StringUtil.toDate("soon"));
    }

    @Test
    public void listTextsComeFromTheServerTime() {
        assertEquals("2024-03-05", StringUtil.staringToDate("2024-03-05 10:20:30"));
        assertEquals("2024-03-05 10:20", StringUtil.staringToDate2("2024-03-05 10:20:30"));
        assertEquals("2024.03.05", StringUtil.staringToDate3("2024-03-05 10:20:30"));
        assertEquals("2024年03月", StringUtil.stringYM("2024-03-05 10:20:30"));
        assertEquals("10:20", StringUtil.time("2024-03-05 10:20:30"));
        long now = System.currentTimeMillis();
        assertEquals("5分钟前", StringUtil.friendly_time(server(now - 5 * 60000L)));
        assertEquals("今天", StringUtil.days(server(now)));
        assertEquals("昨天", StringUtil.longdays(String.valueOf(now - 24 * 3600000L)));
        assertEquals("2024-03-05", StringUtil.friendly_time("2024-03-05 10:20:30"));
    }

    @Test
    public void noonOfToday() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(StringUtil.getToday12HTime());
        assertEquals(12, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, c.get(Calendar.MINUTE));
        assertEquals(StringUtil.getToday(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()));
    }

    @Test
    public void realNameAndIdCardChecks() {
        assertTrue(StringUtil.isIDCard("11010519491231002X"));
        assertTrue(StringUtil.isIDCard("11010519491231002x"));
        assertFalse(StringUtil.isIDCard("110105194912310021"));
        // Right check digit, but month 13.
        assertFalse(StringUtil.isIDCard("110105194913310021"));
        assertFalse(StringUtil.isIDCard("1101051949123100"));
        assertTrue(StringUtil.isName("张三"));
        assertTrue(StringUtil.isName("阿卜杜·热合曼"));
        assertFalse(StringUtil.isName("张"));
        assertFalse(StringUtil.isName("Tom"));
    }

    @Test
    public void emptyTextAndEmptyJson() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty("  "));
        assertFalse(StringUtil.isEmpty("a"));
        for (String s : new String[]{null, "", "null", "{}", "[]"}) {
            assertTrue(s, StringUtil.isEmptyJson(s));
        }
        assertFalse(StringUtil.isEmptyJson("保存"));
    }
}
