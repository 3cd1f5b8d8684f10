package club.dorririo.app.xuhtdx0.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text checks and the date texts of the lists. Server times come as "yyyy-MM-dd HH:mm:ss" in the
 * device time zone; the "long" helpers take milliseconds written as text.
 */
public class StringUtil {

    /** Server date and time, "yyyy-MM-dd HH:mm:ss". */
    public static final ThreadLocal<SimpleDateFormat> dateFormaters = pattern("yyyy-MM-dd HH:mm:ss");
    /** A day, "yyyy-MM-dd" (month and day may also come unpadded, "2024-3-5"). */
    public static final ThreadLocal<SimpleDateFormat> dateFormater2 = pattern("yyyy-MM-dd");
    /** The expiry and publish times of a user, "yyyy-MM-dd HH:mm:ss". */
    public static final ThreadLocal<SimpleDateFormat> dateFormate6 = pattern("yyyy-MM-dd HH:mm:ss");

    private static ThreadLocal<SimpleDateFormat> pattern(final String p) {
        return new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(p, Locale.CHINA);
            }
        };
    }

    private static String format(String p, Date d) {
        return new SimpleDateFormat(p, Locale.CHINA).format(d);
    }

    /** True for null and for text of only white space. */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }

    /** True for empty text and for a JSON value with nothing in it: null, {} or []. */
    public static boolean isEmptyJson(String input) {
        if (isEmpty(input)) {
            return true;
        }
        String s = input.trim();
        return s.equals("null") || s.equals("{}") || s.equals("[]");
    }

    /** A real name: 2 to 15 Chinese characters, parts of a foreign name joined by a middle dot. */
    public static boolean isName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*") && name.length() >= 2 && name.length() <= 15;
    }

    /** An 18-character resident ID: a real birth date and the ISO 7064 check character. */
    public static boolean isIDCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat birth = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        birth.setLenient(false);
        try {
            Date d = birth.parse(id.substring(6, 14));
            if (d.getTime() > System.currentTimeMillis()) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        char check = "10X98765432".charAt(sum % 11);
        return Character.toUpperCase(id.charAt(17)) == check;
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return format("yyyy-MM-dd", new Date());
    }

    /** Today at 12:00 in milliseconds. */
    public static long getToday12HTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The server time as a Date, or null when it is not one. */
    public static Date toDate(String sdate) {
        if (sdate == null) {
            return null;
        }
        try {
            return dateFormaters.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date millis(String ms) {
        try {
            return new Date(Long.parseLong(ms.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** How long ago: 刚刚, N分钟前, N小时前, 昨天, 前天, N天前 (to 10 days), else the day. */
    public static String friendly_time(String sdate) {
        Date time = toDate(sdate);
        if (time == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - time.getTime();
        int days = dayDiff(time);
        if (days == 0 || diff < 3600000L) {
            if (diff < 60000L) {
                return "刚刚";
            }
            if (diff < 3600000L) {
                return (diff / 60000L) + "分钟前";
            }
            return (diff / 3600000L) + "小时前";
        }
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        if (days > 2 && days <= 10) {
            return days + "天前";
        }
        return format("yyyy-MM-dd", time);
    }

    /** Whole calendar days from the day of time to today. */
    private static int dayDiff(Date time) {
        Calendar a = Calendar.getInstance();
        a.setTime(time);
        Calendar b = Calendar.getInstance();
        int days = 0;
        while (a.get(Calendar.YEAR) < b.get(Calendar.YEAR)
                || (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR))) {
            a.add(Calendar.DAY_OF_YEAR, 1);
            days++;
            if (days > 366) {
                break;
            }
        }
        return days;
    }

    /** The day label of a list group: 今天, 昨天, else "yyyy-MM-dd". */
    private static String dayLabel(Date time) {
        if (time == null) {
            return "";
        }
        int d = dayDiff(time);
        if (d == 0) {
            return "今天";
        }
        if (d == 1) {
            return "昨天";
        }
        return format("yyyy-MM-dd", time);
    }

    public static String days(String sdate) {
        return dayLabel(toDate(sdate));
    }

    /** The clock time "HH:mm" of a server time. */
    public static String time(String sdate) {
        Date d = toDate(sdate);
        return d == null ? "" : format("HH:mm", d);
    }

    public static String longdays(String ms) {
        return dayLabel(ms == null ? null : millis(ms));
    }

    public static String longtime(String ms) {
        Date d = ms == null ? null : millis(ms);
        return d == null ? "" : format("HH:mm", d);
    }

    /** The month of a server time, "yyyy年MM月". */
    public static String stringYM(String sdate) {
        Date d = toDate(sdate);
        return d == null ? "" : format("yyyy年MM月", d);
    }

    /** The day of a server time, "yyyy-MM-dd"; other text comes back as it is. */
    public static String staringToDate(String sdate) {
        Date d = toDate(sdate);
        return d == null ? sdate : format("yyyy-MM-dd", d);
    }

    /** Day and clock time of a server time, "yyyy-MM-dd HH:mm". */
    public static String staringToDate2(String sdate) {
        Date d = toDate(sdate);
        return d == null ? sdate : format("yyyy-MM-dd HH:mm", d);
    }

    /** The day of a server time, "yyyy.MM.dd". */
    public static String staringToDate3(String sdate) {
        Date d = toDate(sdate);
        return d == null ? sdate : format("yyyy.MM.dd", d);
    }

    /**
     * Shows the expiry of expireTime in textView: "yyyy-MM-dd到期" while it lies ahead, else
     * "已过期" in red.
     */
    public static void isOverdue(Context context, TextView textView, String expireTime) {
        Date d = toDate(expireTime);
        if (d != null && d.getTime() > System.currentTimeMillis()) {
            textView.setText(format("yyyy-MM-dd", d) + "到期");
            textView.setTextColor(context.getResources().getColor(R.color.content));
        } else {
            textView.setText("已过期");
            textView.setTextColor(context.getResources().getColor(R.color.color_red));
        }
    }

    /**
     * text with its first occurrence of area made clickable (listener) and drawn in the colour
     * resource color.
     */
    public static SpannableString generateAreaClickString(View.OnClickListener listener, int color, String text,
                                                          String area, Context context, boolean underLine) {
        SpannableString s = new SpannableString(text);
        int start = area == null ? -1 : text.indexOf(area);
        if (start >= 0) {
            s.setSpan(new SpanAreaClick(listener, color, context, underLine), start, start + area.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
