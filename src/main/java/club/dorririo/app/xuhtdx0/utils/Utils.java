/*
 * Provides static helpers used across the app: list partitioning, dp/px conversion, collapsible
 * text in TextViews, analytics hits, decoding of encoded media URLs, money and time formatting, QR
 * code rendering, and watermarking of bitmaps and videos. The media URL helpers pick one of
 * several bean fields and pass it through getUrl, which maps letters to digits and then
 * hex-decodes the result as UTF-8. The watermark and video helpers run in stages and report back
 * through a caller's Handler using Message.what codes: 4 and 7 for progress, 6 on completion, 8
 * when a video overlay fails and 10 for the path of a tiled watermark image. The only static field
 * that changes is lastClickTime, and only isDoubleClick updates it, under the class lock.
 */
package club.dorririo.app.xuhtdx0.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.CustomizeBean;
import club.dorririo.app.xuhtdx0.bean.home.HistoryVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.TeamProductionBean;
import club.dorririo.app.xuhtdx0.ui.activity.AddSYActivity;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.libyuv.LibyuvUtil;
import com.zhaoss.weixinrecorded.util.MyVideoEditor;
import com.zhaoss.weixinrecorded.util.RxJavaUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Window in milliseconds within which a second call to isDoubleClick counts as a rapid repeat;
     * the test is inclusive, so a gap of exactly 500 ms still counts.
     */
    private static final int SPACE_TIME = 500;
    /**
     * Timestamp of the previous isDoubleClick call. It starts at 0, so the first call compares
     * against the epoch and always returns false.
     */
    private static long lastClickTime;
    /**
     * Evaluated once, when the class loads, from the external storage root; saveBitmap2file writes
     * its JPEG files directly under this directory.
     */
    private static final String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/OA头像/";
    /**
     * A second directory built the same way from the external storage root, with a different
     * folder name.
     */
    private static final String SD_PATH2 = Environment.getExternalStorageDirectory().getPath() + "/ymzs/";

    /**
     * 将一个集合按照给定的大小分割成多个List集合
     *
     * @param list     要分割的List
     * @param pageSize 每个List的大小
     * @param <T>      List中的类型
     * @return 分割后的集合
     */
    public static <T> List<List<T>> partition(final List<T> list, final int pageSize) {
        // Returns a lazy view rather than copies: each sublist comes from list.subList, so it
        // reflects the backing list. For example, 7 elements with pageSize 3 give 3 pages covering
        // indexes 0–2, 3–5 and 6.
        if (list == null)
            throw new NullPointerException("List must not be null");
        if (pageSize <= 0)
            throw new IllegalArgumentException("Size must be greater than 0");
        return new Partition<>(list, pageSize);
    }

    /**
     * 用于分割集合为子List
     *
     * @param <T> List中的类型
     */
    private static class Partition<T> extends AbstractList<List<T>> {

        /**
         * Backing list and page length; both come from partition, which has already rejected a
         * null list and a non-positive size.
         */
        private final List<T> list;
        private final int size;

        private Partition(List<T> list, int size) {
            this.list = list;
            this.size = size;
        }

        @Override
        public List<T> get(int index) {
            // Index checks run before the offset math, so callers get an IndexOutOfBoundsException
            // with the page count rather than a subList error.
            int listSize = size();
            if (index < 0)
                throw new IndexOutOfBoundsException("Index " + index + " must not be negative");
            if (index >= listSize)
                throw new IndexOutOfBoundsException("Index " + index + " must be less than size " + listSize);
            // The page starts at index × size, and the end is clamped to the list length so the
            // last page can be short. With 7 elements and size 3, page 2 starts at 6 and ends at
            // min(9, 7) = 7.
            int start = index * size;
            int end = Math.min(start + size, list.size());
            return list.subList(start, end);
        }

        /**
         * Worked case: 10 elements with size 4 gives ceil(2.5) = 3 pages; an empty list gives 0
         * pages.
         */
        @Override
        public int size() {
            // We take the ceiling value since the last sublist may be smaller than the others
            return (int) Math.ceil((double) list.size() / (double) size);
        }

        /**
         * Overridden so emptiness comes straight from the backing list, which agrees with size()
         * being 0 only when the list is empty.
         */
        @Override
        public boolean isEmpty() {
            return list.isEmpty();
        }
    }

    /**
     * <br>功能简述:检查权限授权情况
     *
     * @param activity
     * @param permission
     * @return 返回 true: 有权限; false: 无权限
     */
    public static boolean lacksPermission(Activity activity, String permission) {
        // Returns true when the permission is granted, as the Javadoc says, and false otherwise.
        return ContextCompat.checkSelfPermission(activity, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. Example: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取视频信息
     *
     * @return
     */
    public static String getPlayTime(String mFileName) {
        // Returns the video's "width,height" text, not its duration. The duration is only logged.
        // If anything inside the try throws, the "0,0" default is returned.
        String playtime = "0,0";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (mFileName != null) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "Mozilla/5.0 " +
                        "(Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) " +
                        "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                // The fixed mobile-browser User-Agent header is sent with the request when the
                // source is remote. A null name skips setDataSource altogether.
                mmr.setDataSource(mFileName, headers);
            }
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // The two metadata values are concatenated as they come back, so a missing key appears
            // as "null" in the result string.
            playtime = width + "," + height;
            Log.i("getPlayTime", "playtime:" + duration + "w=" + width + "h=" + height);
            mmr.release();
        } catch (Exception ex) {
            Log.i("getPlayTime", "MediaMetadataRetriever exception " + ex);
        } finally {
            // The retriever is released here whether or not the try succeeded. Its IOException is
            // swallowed so that cleanup never replaces the returned value.
            try { mmr.release(); } catch (IOException e) { }
        }
        return playtime;
    }


    /**
     * 放下长文本
     *
     * @param content
     * @param allStr  完整字段
     * @param inChar  字段
     * @param left    是否换行显示展开提示
     */
    public static void putItAway(final Context context, TextView content, String allStr,
                                 String inChar, boolean left) {

        // The expand listener calls open with the same arguments. open installs a listener that
        // calls back here, so the two methods toggle a TextView between its collapsed and expanded
        // forms indefinitely.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View widget) {

                open(context, content, allStr, inChar, left);

            }

        };

        // With left set, the prompt goes on a new line after the shown text; otherwise it is
        // appended directly. The clickable suffix passed next must match the end of text1.
        String text1 = left ? inChar + "\n " + "...全部内容" : inChar + "...全部内容";
        String text2 = "...全部内容";
        content.setText(StringUtil.generateAreaClickString(clickListener, R.color
                .content, text1, text2, context, true));

        // LinkMovementMethod is what lets clickable spans in the text receive taps; without it the
        // expand prompt would not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 放下长文本
     *
     * @param content
     * @param allStr  完整字段
     * @param inChar  字段
     * @param left    是否换行显示展开提示
     */
    public static void putItAway2(final Context context, TextView content, String allStr,
                                  String inChar, boolean left) {

        // Same toggle as putItAway, but with the shorter "...全部" prompt, and paired with open2
        // instead of open.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View widget) {

                open2(context, content, allStr, inChar, left);

            }

        };

        // Builds the collapsed text the same way as putItAway, using the shorter suffix.
        String text1 = left ? inChar + "\n " + "...全部" : inChar + "...全部";
        String text2 = "...全部";
        content.setText(StringUtil.generateAreaClickString(clickListener, R.color
                .content, text1, text2, context, true));

        content.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 打开长文
     *
     * @param content
     * @param all
     * @param inChar
     * @param left
     */
    public static void open(final Context context, TextView content, String all, String inChar,
                            boolean left) {
        // Removes any line cap so the full text can show; the collapse listener below returns
        // control to putItAway with the original short text inChar.
        content.setMaxLines(Integer.MAX_VALUE);

        // Collapsing rebuilds the short form from inChar and all, so no state beyond these
        // captured arguments is needed to toggle back.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View widget) {

                putItAway(context, content, all, inChar, left);

            }

        };

        String text = all + "收起";
        content.setText(StringUtil.generateAreaClickString(clickListener, R.color
                .content, text, "收起", context, true));

        content.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 打开全部
     *
     * @param content
     * @param all
     * @param inChar
     * @param left
     */
    public static void open2(final Context context, TextView content, String all,
                             String inChar, boolean left) {
        // Counterpart of open for the putItAway2 pair: it lifts the line cap, then appends "收起" as
        // the collapse link, which leads back to putItAway2.
        content.setMaxLines(Integer.MAX_VALUE);

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View widget) {

                putItAway2(context, content, all, inChar, left);

            }

        };

        String text = all + "收起";
        content.setText(StringUtil.generateAreaClickString(clickListener, R.color
                .content, text, "收起", context, true));

        content.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 根据当前宽度返回所在行的最大数量
     *
     * @param content 内容
     * @param paint   画笔
     * @param width   控件宽度
     * @return
     */
    public static int getLineMaxNumber(String content, TextPaint paint, int width) {

        // Returns how many characters of content fit on the first line at the given width,
        // measured with a temporary StaticLayout. Null or empty content returns 0.
        int currPosition = 0;
        if (content != null && !"".equals(content)) {
            StaticLayout staticLayout = new StaticLayout(content, paint, width,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            // getLineEnd(0) is the character offset just past the first line, which equals the
            // character count of that line.
            currPosition = staticLayout.getLineEnd(0);
        }

        return currPosition;
    }

    /**
     * 获取指定的前几行
     *
     * @param textView
     * @param lines
     * @return
     */
    public static String getMultipleLines(TextView textView, int lines) {

        // Needs the TextView to be laid out already: with no Layout each pass is skipped and the
        // result is "".
        String temp = textView.getText().toString();

        Layout mLayout = textView.getLayout();

        String allStr = "";
        int index1 = 0;
        int index2 = 0;

        for (int i = 0; i < lines; i++) {

            // The null check sits inside the loop, so a missing layout makes every iteration a
            // no-op instead of an early return.
            if (mLayout != null) {

                index2 = mLayout.getLineEnd(i);

                allStr += temp.substring(index1, index2);

                index1 = index2;
            }

        }
        return allStr;
    }


    /**
     * 获取指定某一行
     *
     * @param textView
     * @param line
     * @return
     */
    public static String getSingleLines(TextView textView, int line) {

        String temp = textView.getText().toString();

        Layout mLayout = textView.getLayout();

        // Requires a laid-out TextView and a line index within its line count; the text runs from
        // the end of the previous line to the end of this one.
        int index2 = mLayout.getLineEnd(line);

        int index1 = line == 0 ? 0 : mLayout.getLineEnd(line - 1);

        return temp.substring(index1, index2);
    }

    /**
     * 获取指定指定行
     *
     * @param textView
     * @param staLine   开始行数
     * @param endLayout 结束行数
     * @return error: 开始行数不可大于结束行数 error: 开始行数不可等于结束行数
     */
    public static String getDesignationLines(TextView textView, int staLine,
                                             int endLayout) {
        // Invalid ranges are reported as "error:" strings rather than exceptions, so callers must
        // check the prefix before using the text.
        if (staLine > endLayout) {
            return "error:开始行数不可大于结束行数";
        }

        if (staLine == endLayout) {
            return "error:开始行数不可等于结束行数";
        }

        String temp = textView.getText().toString();

        Layout mLayout = textView.getLayout();

        String allStr = "";
        int index1 = 0;
        int index2 = 0;


        // The range is half-open: lines from staLine up to but not including endLayout. Each pass
        // appends the text between the previous end offset and the end of line i.
        for (int i = staLine; i < endLayout; i++) {

            index2 = mLayout.getLineEnd(i);

            allStr += temp.substring(index1, index2);

            index1 = index2;

        }
        return allStr;
    }

    /**
     * 埋点统计 停留时间 pageName: 页名称
     */
    public static void buryingPoint(String pageName, long useTime) {


        // 记录页面时长，手动统计的参数
        MANPageHitBuilder pageHitBuilder = new MANPageHitBuilder(pageName);
        // The caller measures the duration; it is attached to a manually built page hit for
        // pageName.
        pageHitBuilder.setDurationOnPage(useTime);

        pageHitBuilder.build();
        // Sends the built page hit through the default tracker of the MAN analytics service.
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(pageHitBuilder.build
                ());
    }

    /**
     * 埋点统计 自定义事件
     */
    public static void buryingPoint(String organization, String name, String
            specific) {


        // 自定义kv对，Event类型的参数
        String eventLabel = organization + ":" + name + specific;
        // The event label joins organization and name with a colon and appends specific with no
        // separator. For example, "org", "page" and "_click" give "org:page_click".
        MANHitBuilders.MANCustomHitBuilder hitBuilder = new MANHitBuilders
                .MANCustomHitBuilder(eventLabel);
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send
                (hitBuilder.build());
    }


    /**
     * Each of the letters r, n, g, u, z, i, m, l and x is replaced by a digit from 1 to 9, in that
     * order. The result is then treated as hex text and decoded by hexStringToString. For example,
     * the letters "rn" become "12", which is then read as one hex byte.
     */
    public static String getUrl(String url) {
        String str = url.replace('r', '1').replace('n', '2').replace('g', '3').replace('u', '4')
                .replace('z', '5').replace('i', '6').replace('m', '7').replace('l', '8')
                .replace('x', '9');

        Log.i("jiexieurl", "第一步" + str);
        return hexStringToString(str);

    }

    /**
     * Converts a hex string to text, two characters per byte, decoded as UTF-8. Null or empty
     * input returns null.
     */
    public static String hexStringToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        // Spaces are stripped first, so "4 1" and "41" yield the same byte.
        s = s.replace(" ", "");
        // Integer division drops a trailing odd character: a 7-character input produces 3 bytes,
        // and the seventh character is ignored.
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // A pair that is not valid hex is logged and its byte stays 0, so decoding
                // continues past bad pairs instead of failing.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If UTF-8 decoding were to throw, s would keep the cleaned hex text and that text
            // would be returned.
            s = new String(baKeyword, "UTF-8");
            new String();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Log.i("jiexieurl", "第二步" + s);
        return s;
    }




    /**
     * 把图片变成byte[]
     *
     * @param bmp
     * @param needRecycle 是否回收
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 10, which trades image detail for a small byte array.
        bmp.compress(Bitmap.CompressFormat.JPEG, 10, output);
        // Recycling happens only after compress has read the pixels; a recycled bitmap can no
        // longer be compressed.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 禁止输入中文
     *
     * @param ed
     */
    public static void setEdNoChinaese(final EditText ed) {
        // The watcher checks every character of the new text against the CJK range u4e00–u9fa5 on
        // each change.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 正则表达式，判断所有中文字符
                char[] str = s.toString().toCharArray();

                // A new Pattern is compiled for each character. The loop stops at the first match
                // because the text has already been changed.
                for (int i = 0; i < str.length; i++) {
                    String str_i = new String(String.valueOf(str[i]));
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                    if (p.matcher(str_i).matches()) {
                        // On a match the last character of the field is removed, not the matched
                        // one. setText fires this watcher again, so removal repeats until no
                        // matching character remains. The caret is then moved to the end.
                        ed.setText(ed.getText().toString().substring(0, ed.getText().toString().length() - 1));
                        ed.setSelection(ed.getText().toString().length());
                        break;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ed.addTextChangedListener(watcher);

    }


    public static void vibrate(Activity activity, long milliseconds) {
        // Vibrates once for the given milliseconds; the activity is used only to reach the system
        // vibrator service.
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 循环震动
     *
     * @param activity
     */
    public static void starVibrate(Activity activity, boolean isRepeat) {
        long[] pattern = {5000, 5000, 5000, 5000};  // 停止 开启 停止 开启

        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern gives waits and vibrations in turn, 5 s each. With isRepeat the pattern
        // restarts from index 1 after the last entry and keeps going until the Vibrator is
        // cancelled; with -1 it plays once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);// -1表示不重复，非-1表示从pattern的指定下标开始重复

    }

    /**
     * 检测网络连接
     *
     * @param context
     * @return
     */
    public static boolean isConnect(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            // Counts as connected only when there is an active network whose info reports both
            // isConnected and the CONNECTED state.
            if (connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network, which falls through to the
                // toast below.
                if (info != null && info.isConnected()) {
                    // 判断当前网络是否已经连接
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", e.toString());
        }
        // Any path that does not return true, including one that threw, shows the "no network"
        // toast before returning false, so callers get user feedback for free.
        Toast.makeText(context, "链接不到网络", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 判断类的父类的第一个泛型参数是否是集合类型
     *
     * @param clazz
     * @return yes: 是集合; no: 不是集合
     */
    public static boolean isInstanceOfCollection(Class clazz) {
        // Requires clazz to extend a parameterized superclass; otherwise the cast to
        // ParameterizedType fails with ClassCastException.
        Type type = clazz.getGenericSuperclass();
        //获取父类的泛型参数
        Type[] actualTypes = ((ParameterizedType) type).getActualTypeArguments();
        //获取第一个泛型参数的类型名
        String actualTypeClassName = actualTypes[0].toString();
        // The match is textual: it succeeds only when the first type argument's string contains
        // "java.util.Collection".
        return actualTypeClassName.contains(Collection.class.getName());
    }

    /**
     * 读取assets目录下的json文件，转换成String字符串
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getJson(Context context, String fileName) {

        // Reads an assets file line by line into one string; the line breaks are dropped as lines
        // are appended.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            // readLine strips the line terminators, so a multi-line JSON file arrives as a single
            // line, which a JSON parser still accepts.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A missing or unreadable asset is logged and yields whatever was read before the failure,
        // which is "" if opening failed.
        return stringBuilder.toString();
    }


    /**
     * tab 设置间距 左右间距 dp
     *
     * @param tabs
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {

        Field field = null;
        try {
            // getDeclaredField does not search superclasses, so this lookup finds mTabStrip only
            // when tabs is exactly the class that declares it, not a subclass.
            field = tabs.getClass().getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        field.setAccessible(true);
        LinearLayout mTabStrip = null;
        try {
            mTabStrip = (LinearLayout) field.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The dp values are converted with the system display metrics rather than an activity's
        // resources. For example, 8 dp at density 3.0 gives 24 px, truncated by the int cast.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem()
                .getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem()
                .getDisplayMetrics());

        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);

            //利用反射（非源码共有api） 设置padding 为 0
            try {
                // This lookup is only a probe: a tab view without an mTab field throws here, and
                // that view is skipped by the catch below.
                tabView.getClass().getDeclaredField("mTab");

                // Padding is cleared before the new layout params are set. Each tab gets width 0
                // with weight 1, so all tabs share the strip width equally, with the converted
                // margins on either side.
                tabView.setPadding(0, 0, 0, 0);

                // 设置左右间距
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                tabView.setLayoutParams(params);

                tabView.invalidate();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Logs the declared field names of the first tab view only; this produces log output and
        // changes nothing.
        Field[] fields = mTabStrip.getChildAt(0).getClass().getDeclaredFields();

        for (int j = 0; j < fields.length; j++) {
            Field f = fields[j];
            Log.v("点击了", fields.getClass().getSimpleName() + "---" + f.getName());
        }

    }

    /**
     * 创建一个空的占位视图
     *
     * @param context
     * @return
     */
    public static View emptyView(Context context) {

        // The ImageView is centered inside a new RelativeLayout via CENTER_IN_PARENT, and the
        // ImageView itself is returned. Because it already has that layout as its parent, callers
        // must detach it before adding it to another ViewGroup.
        ImageView img = new ImageView(context);

        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(img, p);

        return img;
    }


    /**
     * 键盘显示
     *
     * @param context
     * @param window
     */
    public static void showSoftInput(Context context, View window) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, for example through
        // hideSoftInput.
        imm.showSoftInput(window, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 键盘隐藏
     *
     * @param context
     * @param window
     */
    public static void hideSoftInput(Context context, View window) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so the view must be attached to a window for the
        // token to be valid.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(window.getWindowToken(), 0);
        }
    }

    /**
     * 判断弹出键盘 true 表示 已经弹出
     *
     * @param context
     * @param window
     * @return
     */
    public static boolean isSoftInput(Context context, View window) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns what isActive() reports, the same check hideSoftInput uses before hiding.
        return imm.isActive();
    }


    /**
     * Same rounding as dip2px: 12 dp at density 2.0 gives 24.5, truncated to 24.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse conversion, with the same rounding. Example: 28 px at density 2.75 gives 10.18 +
     * 0.5, which truncates to 10 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Produces a 14-digit local timestamp that sorts chronologically as plain text; a new
     * formatter is built on each call.
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdFormatter.format(System.currentTimeMillis());
    }


    /**
     * 把毫秒数转换成 分:秒 形式的字符串
     *
     * @param num
     * @return
     */
    public static String long2String(long num) {
        // The cast applies to num before the division, so the milliseconds are narrowed to int
        // first. Example: 125000 ms gives 125 s, which is minute 2 and second 5, returned as
        // "02:05".
        int time = (int) num / 1000;
        int minute = time / 60;
        int second = time % 60;
        // Only values below 10 get a leading zero. 65 minutes prints as "65:xx", because there is
        // no hour field.
        if (minute < 10) {

            if (second < 10) {
                return "0" + minute + ":0" + second;
            } else {
                return "0" + minute + ":" + second;
            }
        } else {
            if (second < 10) {
                return minute + ":0" + second;
            } else {
                return minute + ":" + second;
            }
        }
    }

    /**
     * 计算时间
     *
     * @param times
     * @return
     */
    public static String formatTime(Long times) {
        // Splits milliseconds into days, hours, minutes and seconds, subtracting each larger unit
        // before dividing. Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second,
        // printed as "1d1h1′1″".
        Long consuTime = times;
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = consuTime / dd;
        Long hour = (consuTime - day * dd) / hh;
        Long minute = (consuTime - day * dd - hour * hh) / mi;
        Long second = (consuTime - day * dd - hour * hh - minute * mi) / ss;


        StringBuffer sb = new StringBuffer();
        // Zero parts are omitted, so 3600000 ms yields "1h", and anything under one second yields
        // "".
        if (day > 0) {
            sb.append(day + "d");
        }
        if (hour > 0) {
            sb.append(hour + "h");
        }
        if (minute > 0) {
            sb.append(minute + "′");
        }
        if (second > 0) {
            sb.append(second + "″");
        }

        return sb.toString();
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    public static void backgroundAlpha(float bgAlpha, Activity activity) {
        // Window alpha ranges from 0.0 to 1.0. Adding FLAG_DIM_BEHIND makes the change apply to
        // the content behind the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }



    /**
     * 金额格式 超过一万以万元显示
     *
     * @param object
     * @param intFormat
     * @return
     */
    public static String TransMoney(Object object, int intFormat) {
        // Null or blank input is shown as "0 元" without attempting to parse it.
        if (object == null || TextUtils.isEmpty(object.toString())) {
            return "0 元";
        }

        String amount = object.toString();

        // Any non-zero intFormat skips the ten-thousand scaling and returns the whole amount with
        // thousands separators, for example 25000 as "25,000 元".
        if (intFormat != 0) {
            return intFormat(object) + " 元";
        }

        try {
            double db = Double.valueOf(amount);

            // At 10000 and above the value is divided and shown in 万元: 25000 becomes
            // intFormat(2.5), giving "2.5 万元". Below that the raw double is appended, so "500"
            // prints as "500.0 元".
            if (db >= 10000) {
                return intFormat(db / 10000) + " 万元";
            } else {
                return db + " 元";
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached only when parsing failed; the unparsed input string is returned, without a unit
        // suffix.
        return amount;
    }

    /**
     * 金额格式 千分位
     *
     * @param object
     * @return
     */
    public static String intFormat(Object object) {
        // Null or blank input gives "0" before any parsing is attempted.
        if (object == null || TextUtils.isEmpty(object.toString())) {
            return "0";
        }
        String amount = object.toString();
        try {
            DecimalFormat formater = new DecimalFormat();
            // Values below 1, negatives included, use the integer pattern "0", so -2500 prints as
            // "-2500" and 0.6 as "1". Larger values get grouping and up to six decimals:
            // 1234567.891 gives "1,234,567.891".
            if (Double.valueOf(amount) < 1) {
                formater.applyPattern("0");
            } else {
                formater.applyPattern("##,###.######");
            }
            return formater.format(Double.valueOf(amount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return amount;
        } catch (Exception e) {
            e.printStackTrace();
            return amount;
        }

    }

    /**
     * 精确小数点后2位 四舍五入
     */
    public static double str2double(String str) {

        // The BigDecimal is built from the parsed double and rounded half-up to 2 places; for
        // example, "3.14159" yields 3.14. A non-numeric string throws NumberFormatException.
        BigDecimal bg = new BigDecimal(Double.parseDouble(str));

        //保留小数点后2位，ROUND_HALF_UP 四舍五入
        return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 金额格式 保留小数2位
     *
     * @param object
     * @return
     */
    public static String obj2double(Object object) {
        // DecimalFormat.format(Object) accepts only Number values, so other objects cause an
        // IllegalArgumentException. 3.5 becomes "3.50 元".
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
        return df.format(object) + " 元";
    }

    /**
     * 时间差   相隔天数
     *
     * @param date1
     * @param date2
     * @return
     * @throws ParseException
     */
    public static int getDays(String date1, String date2) throws ParseException {
        int days;
        // Both dates must be in yyyy-MM-dd form, or ParseException propagates. The result is
        // positive when date1 is after date2.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = sdf.parse(date1);
        Date d2 = sdf.parse(date2);
        long diff = d1.getTime() - d2.getTime();
        // Integer division truncates partial days: a 36-hour difference counts as 1 day.
        days = (int) (diff / (1000 * 60 * 60 * 24));
        return days;
    }

    /**
     * 快速点击 判断是否快速连点
     *
     * @return
     */
    public synchronized static boolean isDoubleClick() {
        // Synchronized so that the read and the update of lastClickTime happen as one step across
        // threads.
        long curTime = System.currentTimeMillis();
        boolean isCk = (curTime - lastClickTime) <= SPACE_TIME;
        // The timestamp is updated even when the call counts as a double click, so taps every 400
        // ms all report true, since each is measured from the tap before it.
        lastClickTime = curTime;
        return isCk;
    }

    /**
     * 获取二维码
     * 基本参数：
     * 内容、图片宽度、图片高度
     * 可选参数：
     * 1.内容的字符集，常用的有编码有：UTF-8,GBK,GB2312
     * 2.纠错等级
     * 3.边框的宽度
     * 4.前景和背景的颜色
     *
     * @param str_content 内容
     * @param bmp_w       图片宽度
     * @param bmp_h       图片高度
     * @param character_set
     * @param error_level
     * @param margin
     * @param color_black
     * @param color_white
     * @param logoBitmap
     * @param logoPrecent
     * @return
     */
    public static Bitmap createQRCodeBitmap(String str_content, int bmp_w, int bmp_h,
                                            String character_set,
                                            String error_level, String margin, int color_black,
                                            int color_white,
                                            Bitmap logoBitmap, float logoPrecent) {

        //字符串内容判空
        if (TextUtils.isEmpty(str_content)) {
            return null;
        }

        //宽和高>=0
        if (bmp_w < 0 || bmp_h < 0) {
            return null;
        }

        // A null result covers an empty content string, a negative size and an encoding failure
        // alike, so callers cannot tell these cases apart.
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable();
            //字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                // Each hint is added only when its string is non-empty, leaving ZXing's defaults
                // for any omitted setting.
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            //容错级别设置
            if (!TextUtils.isEmpty(error_level)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_level);
            }
            //空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix matrix = new QRCodeWriter().encode(str_content, BarcodeFormat.QR_CODE, bmp_w, bmp_h, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[bmp_w * bmp_h];
            // Pixels are stored row-major: with bmp_w 200, the module at x=3, y=2 goes to index 2
            // × 200 + 3 = 403, which matches the stride passed to setPixels.
            for (int y = 0; y < bmp_h; y++) {
                for (int x = 0; x < bmp_w; x++) {
                    //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (matrix.get(x, y)) {
                        pixels[y * bmp_w + x] = color_black;    //黑色色块像素设置
                    } else
                        pixels[y * bmp_w + x] = color_white;    //白色色块设置
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(bmp_w, bmp_h, Bitmap.Config.ARGB_8888);
            // The offset 0 and stride bmp_w here must match the indexing used when the array was
            // filled.
            bitmap.setPixels(pixels, 0, bmp_w, 0, 0, bmp_w, bmp_h);

            // The logo step is optional; without a logo the plain code bitmap is returned.
            if(logoBitmap!= null){
                bitmap = addLogo(bitmap,logoBitmap,logoPrecent);
            }

            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo, float scalePrecent) {
        // A null source gives null and a null logo returns the source unchanged, so both inputs
        // are optional for callers.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        /** 获取图片的宽和高 */
        int src_w = src.getWidth();
        int src_h = src.getHeight();
        int logo_w = logo.getWidth();
        int logo_h = logo.getHeight();

        /** 小于0或大于1默认0.2 */
        if(scalePrecent<0 || scalePrecent>1){
            // A percentage outside 0–1 falls back to 0.2, so the logo covers one fifth of each
            // dimension.
            scalePrecent = 0.2f;
        }

        /** logo大小为二维码整体大小的指定比例 */
        float scaleFactorWidth = src_w * scalePrecent / logo_w;
        float scaleFactorHeight = src_h * scalePrecent / logo_h;
        Bitmap bitmap = Bitmap.createBitmap(src_w, src_h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // The canvas is scaled about the center, and the logo is drawn centered in unscaled
        // coordinates. Example: a 400×400 code, a 100×100 logo and 0.2 give a scale of 0.8; the
        // logo is drawn at 150–250, which maps to 160–240, an 80 px logo that is 20% of 400.
        canvas.scale(scaleFactorWidth, scaleFactorHeight, src_w / 2, src_h / 2);
        canvas.drawBitmap(logo, src_w / 2 - logo_w / 2, src_h / 2 - logo_h / 2, null);

        return bitmap;
    }

    /**
     * 生成随机文件名
     */
    private static String generateFileName() {

        // A random UUID string gives each saved image a distinct name, so repeated saves do not
        // overwrite each other.
        return UUID.randomUUID().toString();

    }


    /**
     * 保存bitmap到本地
     *
     * @param context
     * @param mBitmap
     */
    public static void saveBitmap2file (Bitmap mBitmap, Context context) {
        String savePath = "";
        String filePic;
        String fileName;
        fileName = generateFileName() + ".JPEG";
        // Saving requires mounted external storage; otherwise a failure toast is shown and nothing
        // is written or broadcast.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            savePath = SD_PATH;
        } else {
            Toast.makeText(context, "保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            filePic = savePath + fileName;
            File file = new File(filePic);
            // The parent directories and the file are created only on first use; an existing file
            // is overwritten by the stream below.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The media scanner broadcast uses the same directory and name that were written, so the
        // new image appears in gallery apps.
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" + savePath + fileName)));
    }

    /**
     * 保存bitmap到本地
     *
     * @param bitmap
     * @param context
     */
    public static void saveBitmapFile(Bitmap bitmap, Context context, File file, Handler handler) {

        try {
            // Writes PNG at quality 100, which is lossless, to the caller's file, creating parent
            // directories when the file is new.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
            // Sent only after a successful write; what=6 with the saved path in obj tells the
            // caller the composite file is ready. The handler must be non-null.
            Message message = new Message();
            message.what = 6;
            message.obj = file.getPath();
            handler.sendMessage(message);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 扫描删除指定目录下的文件
     *
     * @param path
     */
    public static void deleteFilesByDirectory(File path) {
        // Deletes only the direct children of a directory. A child directory that still has
        // contents stays, because File.delete does not remove non-empty directories.
        if (path != null && path.exists()) {
            if (path.isDirectory()) {
                // The directory itself is kept; only its entries are removed.
                for (File file : path.listFiles()) {
                    file.delete();
                    Log.i("FFmpegLogLOGCAT", file.getPath() + "++++++原视频位置已经删除++++++++");
                }
            }

        }
    }


    /**
     * 合成图片
     *
     * @param context
     * @param markImg
     * @param index
     * @param toHeight
     * @param path
     * @param destFile1
     * @param handler
     */
    public static void makeImg(Context context, Bitmap markImg, int index, int toHeight, String path, File destFile1, Handler handler) {
        //从本地拿到一个图片
        Bitmap decodeFile = BitmapFactory.decodeFile(path);
        //如果图片的宽小于规定的，等比例缩放至指定宽
        if (decodeFile.getWidth() < 1000) {

            //等比例缩放,获取原图长宽，乘以百分比，直接得出等比例拉伸后的长度
            int scaledHeight = (int) (decodeFile.getHeight() * div(1080, decodeFile.getWidth(), 2));
            //将原图等比拉伸
            Bitmap bitmap = imageScale(decodeFile, 1080, scaledHeight);
            //添加水印
            Bitmap drawingCache = AddWatermarkUtil.createWaterMaskImage(context, 2, 1080, scaledHeight, markImg, (int) SPUtils.get(context, "WXTYPE", 1));
            //添加水印，将合成的图片保存在destFile1中
            addWatermark(context, drawingCache, bitmap, 0, destFile1, handler);

        } else {
            // Images narrower than 1000 px are first scaled to 1080 px wide, with height from
            // div(1080, width, 2). For example, 720×1280 gives a factor of 1.5 and a height of
            // 1920. Wider images, handled here, keep their size. In both branches the mark is
            // composed at offset 0 and saved through addWatermark.
            Log.i("FFmpegLogLOGCAT", index + "+++++传来的     拼接出来的水印图++++++++");

            // The watermark canvas is sized to the unscaled image; the WXTYPE preference, default
            // 1, is read as an int and passed along as a style argument.
            Bitmap drawingCache = AddWatermarkUtil.createWaterMaskImage(context, 2, decodeFile.getWidth(), decodeFile.getHeight(), markImg, (int) SPUtils.get(context, "WXTYPE", 1));

            Log.i("FFmpegLogLOGCAT", drawingCache.getWidth() + "+++++拼接出来的水印图++++++++" + drawingCache.getHeight());

            // A distance of 0 places the watermark at the top edge of the image.
            addWatermark(context, drawingCache, decodeFile, 0, destFile1, handler);
        }

    }



    /**
     * 合成图片
     *
     * @param context
     * @param markImg
     * @param index
     * @param toHeight
     * @param path
     * @param destFile1
     * @param handler
     */
    public static void makeImg2(Context context, Bitmap markImg, int index, int toHeight, String path, File destFile1, Handler handler, int rollDistance ) {
        //从本地拿到一个图片
        Bitmap decodeFile = BitmapFactory.decodeFile(path);
        //如果图片的宽小于规定的，等比例缩放至指定宽
        if (decodeFile.getWidth() < 1000) {

            //等比例缩放,获取原图长宽，乘以百分比，直接得出等比例拉伸后的长度
            int scaledHeight = (int) (decodeFile.getHeight() * div(1080, decodeFile.getWidth(), 2));
            //将原图等比拉伸
            Bitmap bitmap = imageScale(decodeFile, 1080, scaledHeight);
            //添加水印
            Bitmap drawingCache = AddWatermarkUtil.createWaterMaskImage(context, 2, 1080, scaledHeight, markImg, (int) SPUtils.get(context, "WXTYPE", 1));

            // The user's scroll offset is rescaled by (canvas height − canvas height / 5) /
            // toHeight. Example: canvas 2000, toHeight 1000, scroll 300 gives 1600 / 1000 = 1.6,
            // so the offset becomes 480.
            if (drawingCache.getHeight() != scaledHeight) {
                //将最终滑动的距离 换算成 水印图的拖动距离 再换算成变形后的水印图的滑动距离
                rollDistance = (int) (rollDistance * div(drawingCache.getHeight() - drawingCache.getHeight()/5, toHeight, 2));
            }
            Log.i("FFmpegLogLOGCAT", "滑动111111多少"+rollDistance+"图片高度"+toHeight+"画布高度"+ drawingCache.getHeight() +"Bitmap"+ markImg.getHeight());
            // The rescaled offset moves the watermark down by that many pixels on the upscaled
            // photo.
            addWatermark(context, drawingCache, bitmap, rollDistance, destFile1, handler);

        } else {

            // Large images keep their size; the watermark canvas matches the decoded width and
            // height.
            Bitmap drawingCache = AddWatermarkUtil.createWaterMaskImage(context, 2, decodeFile.getWidth(), decodeFile.getHeight(), markImg, (int) SPUtils.get(context, "WXTYPE", 1));

            // This branch compares the canvas height with toHeight, not with a scaled height,
            // before applying the same rescaling.
            if (drawingCache.getHeight() != toHeight) {
                //将最终滑动的距离 换算成 水印图的拖动距离 再换算成变形后的水印图的滑动距离
                rollDistance = (int) (rollDistance * div(drawingCache.getHeight() - drawingCache.getHeight()/5, toHeight, 2));
            }

            Log.i("FFmpegLogLOGCAT", "滑动22222多少"+rollDistance+"图片高度"+toHeight+"画布1高度"+ drawingCache.getHeight() +"画布2高度"+decodeFile.getHeight());

            // The original decoded bitmap is the background here, since no scaling took place.
            addWatermark(context, drawingCache, decodeFile, rollDistance, destFile1, handler);
        }

    }



    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        // A negative scale is rejected here before BigDecimal sees it. A zero divisor still throws
        // ArithmeticException from divide.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form, so 0.1 divides as 0.1 rather
        // than as its longer binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half-up at the given scale: div(1080, 720, 2) is 1.50, and div(2, 3, 2) is 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /** * 根据比例缩放图片
     *
     * @param orignalBitmap 源图
     * @param newWidth 新图的宽
     * @param newHeight 新图的高
     * @return */
    public static Bitmap imageScale(Bitmap orignalBitmap, int newWidth, int
            newHeight) {
        // Scales each axis independently to reach the exact target size, so aspect ratio is kept
        // only if the caller computed a matching height.
        int width = orignalBitmap.getWidth();
        int height = orignalBitmap.getHeight();
        Matrix matrix = new Matrix();
        // The float casts avoid integer division: 1080 / 720 gives 1.5 rather than 1.
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        //长和宽放大缩小的比例
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is enabled so the scaled pixels are interpolated rather than copied from the
        // nearest source pixel.
        return Bitmap.createBitmap(orignalBitmap, 0, 0, width, height,
                matrix, true);
    }


    /**
     * 把水印图片和要加水印的图片(比如背景图片)合成为一张图片, 再输出新的文件
     *
     * @param markImg  水印图片
     * @param backgroundImg  底部图
     * @param distFile 生成的新图片文件
     */
    public static void addWatermark(Context context, Bitmap markImg, Bitmap backgroundImg, int distance,File distFile, Handler handler) {
        /** 得到源图片的大小 */
        int bgWidth = backgroundImg.getWidth();
        int bgHeight = backgroundImg.getHeight();
        Log.i("FFmpegLogLOGCAT", bgHeight + " ------))))))保存的图片高宽)))))--" + bgWidth + " 拖动的距离：" + distance);

        // A zero-sized background cannot back a canvas, so it is rejected with an exception before
        // any bitmap is allocated.
        if (bgWidth == 0 || bgHeight == 0) {
            throw new RuntimeException("加水印的原图宽或高不能为0！");
        }

        /** 创建一个和原始图片一样大小的画布 Bitmap.Config.ARGB_8888一张图片的信息(像素位数:32) */
        Bitmap targetBg = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Log.i("FFmpegLogLOGCAT", targetBg.getHeight() + " ------))))))实际图片高宽)))))--" + targetBg.getWidth());

        // The background is drawn first and the watermark second, at x 0 and y distance, so the
        // mark sits on top. The result is handed to saveBitmapFile, which reports what=6 through
        // the handler.
        Canvas canvas = new Canvas(targetBg);

        /** 画上原始图片 */
        canvas.drawBitmap(backgroundImg, 0, 0, null);
        /** 画上水印图片 */
        canvas.drawBitmap(markImg, 0, distance, null);

        /** 存储新合成的图片 */
        saveBitmapFile(targetBg, context, distFile, handler);
    }


    /**
     * Overlays a frame onto a video in the background with MyVideoEditor, passing the output path,
     * newUrl, path and a 0,0 offset. Progress arrives as what=4, and success, signalled by a
     * non-empty result, as what=6 after a media scan. On a thrown error only a preference flag is
     * stored; no message is sent.
     */
    public static void makeVideo(Context context, String markUrl, String path, int orignalx, int orignaly, String newUrl, File distFile, Handler handler) {

        // The LanSo SDK and the libyuv library are set up before the editor is constructed; each
        // video method here repeats this sequence.
        LanSoEditor.initSDK(context, null);

        LanSongFileUtil.setFileDir("");

        /**
         * 初始化libyuv库
         */
        LibyuvUtil.loadLibrary();

        final MyVideoEditor editor = new MyVideoEditor();
        // Each progress callback becomes a what=4 message with the percent in arg1.
        editor.setOnProgessListener(new onVideoEditorProgressListener() {  //设置进度回调接口

            public void onProgress(VideoEditor v, int percent) {

                Message message = new Message();
                message.what = 4;
                message.arg1 = percent;
                handler.sendMessage(message);

            }
        });
        // 使用RxJavaUtil在后台执行
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<String>() {
            // Runs through RxJavaUtil; the string returned here is what onFinish tests for
            // emptiness.
            public String doInBackground() throws Throwable {

                // 创建视频
                return editor.executeOverLayVideoFrame(distFile.getPath(), newUrl, path, 0, 0);
            }

            @Override
            public void onFinish(String result) {

                // An empty result is only logged; the handler gets no message in that case.
                if (!TextUtils.isEmpty(result)) {
                    Log.i("加载进度", "视频编辑成功--------------");
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + distFile)));
                    Message message = new Message();
                    message.what = 6;
                    handler.sendMessage(message);
                } else {
                    Log.i("加载进度", "视频编辑失败11111" + result);
                }


            }

            @Override
            public void onError(Throwable error) {
                // A thrown error stores "error" under CLIENTSWITCH_ERROR in preferences so later
                // code can read the failure.
                SPUtils.put(context, "CLIENTSWITCH_ERROR", "error");
                Log.i("加载进度", "视频编辑失败22222222" + error.getMessage());

            }
        });
    }


    /**
     * First stage of a two-step video watermark. FFmpeg resizes newUrl to orignalx×orignaly in
     * distFile, and then onEnd hands that file to makeVideo2, which overlays markUrl at vertical
     * offset y into a new file in Pictures/ymzs.
     */
    public static void enlargeVideo(Context context, String markUrl, int orignalx, int orignaly, String newUrl, File distFile, Handler handler, int y, int adapterPosition) {

        // "-y" overwrites distFile if it exists, "-s" sets the output frame size, "-strict -2" is
        // the FFmpeg flag that permits experimental encoders, and "-q:v 4" sets a fixed video
        // quality level.
        FFmpegKit.execute(new String[]{"ffmpeg", "-y", "-i", newUrl, "-s", orignalx + "x" + orignaly,
                "-strict", "-2" ,"-q:v", "4", distFile.getPath()}, new FFmpegKit.KitInterface() {


            @Override
            public void onStart() {
                Log.i("FFmpegLogLOGCAT", "FFmpeg 命令行开始执行了...");
            }

            @Override
            public void onProgress(int pro) {

                // The input's duration is measured again on every callback. The percent is pro
                // divided by that duration in whole seconds, times 100 and truncated: pro 5 over
                // 20 seconds gives 25, sent as what=7.
                int duration = Utils.getDuration(newUrl);
                float ratio = (float) pro / duration;
                int percent = format(ratio * 100);
                Message message = new Message();
                message.what = 7;
                message.arg1 = percent;
                handler.sendMessage(message);
                Log.i("FFmpegLogLOGCAT", "命令行执行进度..." + pro);

            }

            @Override
            public void onEnd(int i) {

                Log.i("FFmpegLogLOGCAT", "FFmpeg 命令行执行完成...");
                // The scaled file is announced to the media scanner before the overlay stage
                // starts.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + distFile)));
                //加载添加视频水印的语句
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Naming the output after currentTimeMillis gives a distinct name for each run.
                File outFile = new File(dir, System.currentTimeMillis() + ".mp4");
                // The scaled file, not newUrl, becomes the input of the overlay stage, so the
                // overlay works at the target size.
                makeVideo2(context, markUrl, orignalx, orignaly, distFile.getPath(), outFile, handler,y);
            }
        });
    }



    /**
     * Scales newUrl to orignalx×orignaly with MyVideoEditor in the background. Progress goes out
     * as what=4, and what=6 follows a media scan of distFile.
     */
    public static void enlargeBigVideo(Context context, int orignalx, int orignaly, String newUrl, File distFile, Handler handler) {

        LanSoEditor.initSDK(context, null);

        LanSongFileUtil.setFileDir("");

        /**
         * 初始化libyuv库
         */
        LibyuvUtil.loadLibrary();

        final MyVideoEditor editor = new MyVideoEditor();
        editor.setOnProgessListener(new onVideoEditorProgressListener() {  //设置进度回调接口
            public void onProgress(VideoEditor v, int percent) {
                Log.i("加载进度", "视频编辑中--------------" + percent);
                Message message = new Message();
                message.what = 4;
                message.arg1 = percent;
                handler.sendMessage(message);
            }
        });
        // 使用RxJavaUtil在后台执行
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<String>() {
            public String doInBackground() throws Throwable {
                editor.executeScaleVideoFrame(newUrl,
                        orignalx,
                        orignaly,
                        distFile.getPath());
                // The output path is returned unconditionally, so onFinish reports success
                // whenever executeScaleVideoFrame returns without throwing.
                return distFile.getPath();
            }

            @Override
            public void onFinish(String result) {

                if (!TextUtils.isEmpty(result)) {
                    Log.i("加载进度", "视频编辑成功--------------");

                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + distFile)));
                    Message message = new Message();
                    message.what = 6;
                    handler.sendMessage(message);
                } else {
                    Log.i("加载进度", "视频编辑失败result" + result);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Failures are recorded only in the CLIENTSWITCH_ERROR preference; no handler
                // message is sent.
                SPUtils.put(context, "CLIENTSWITCH_ERROR", "error");
                Log.i("加载进度", "视频编辑失败3333333" + error.getMessage());

            }
        });
    }



    /**
     * 获取发现列表视频地址，优先使用fileUrlSafety
     *
     * @param rowsBean
     * @return
     */
    public static ArrayList<String> getFaXianListUrlNew(ProductionBean.DataBean.RowsBean rowsBean) {
        // Field priority: encoded fileUrlSafety, then encoded fileViewUrlSafety, then plain
        // fileUrl. Each is split on commas; only the encoded fields go through getUrl. If all
        // three are empty, the list is empty.
        ArrayList<String> data = new ArrayList<>();

        if (!StringUtil.isEmpty(rowsBean.getFileUrlSafety())) {
            for (String url : new ArrayList<>(Arrays.asList(rowsBean.getFileUrlSafety().split(",")))) {
                Log.i("getFaXianListUrl", "解析出来的路径：" + getUrl(url));
                data.add(getUrl(url));
            }
        } else if (!StringUtil.isEmpty(rowsBean.getFileViewUrlSafety())) {
            for (String url : new ArrayList<>(Arrays.asList(rowsBean.getFileViewUrlSafety().split(",")))) {
                Log.i("getFaXianListUrl", "解析出来的路径：" + getUrl(url));
                data.add(getUrl(url));
            }

        } else if (!StringUtil.isEmpty(rowsBean.getFileUrl())) {
            // Plain URLs are used as they are, without decoding.
            data = new ArrayList<>(Arrays.asList(rowsBean.getFileUrl().split(",")));
        }

        return data;
    }

    /**
     * 播放视频列表
     *
     * @param rowsBean
     * @return
     */
    public static ArrayList<String> getFaXianListUrl(ProductionBean.DataBean.RowsBean
                                                             rowsBean) {
        // Same as getFaXianListUrlNew, but with the first two fields in the other order:
        // fileViewUrlSafety is preferred over fileUrlSafety.
        ArrayList<String> data = new ArrayList<>();
        //原视频
        if (!StringUtil.isEmpty(rowsBean.getFileViewUrlSafety())) {
            for (String url : new ArrayList<>(Arrays.asList(rowsBean.getFileViewUrlSafety().split(",")))) {
                Log.i("getFaXianListUrl", "解析出来的路径：" + getUrl(url));
                data.add(getUrl(url));
            }

        } else if (!StringUtil.isEmpty(rowsBean.getFileUrlSafety())) {
            for (String url : new ArrayList<>(Arrays.asList(rowsBean.getFileUrlSafety().split(",")))) {
                Log.i("getFaXianListUrl", "解析出来的路径：" + getUrl(url));
                data.add(getUrl(url));
            }

        } else if (!StringUtil.isEmpty(rowsBean.getFileUrl())) {
            // The plain fallback yields a list of undecoded comma-separated entries.
            data = new ArrayList<>(Arrays.asList(rowsBean.getFileUrl().split(",")));
        }
        return data;
    }

    /**
     * 播放视频列表
     *
     * @param pictureJson
     * @return
     */
    public static ArrayList<String> getFaXianListUrl(String pictureJson) {
        Log.i("retrofit_log22", pictureJson + "     解密前的路径");
        ArrayList<String> data = new ArrayList<>();
        if (!StringUtil.isEmpty(pictureJson)) {
            // Removes a JSON array's brackets and quotes by plain string replacement, so ["a","b"]
            // becomes a,b before splitting. Entries that themselves contain commas or quotes would
            // split or change.
            String substring = pictureJson.replace("[\"", "");
            substring = substring.replace("\"]", "");
            substring = substring.replace("\"", "");

            Log.i("retrofit_log22", substring + "     解密前的路径  处理后");

            // Each comma-separated piece is decoded with getUrl; an empty input string produces an
            // empty list.
            for (String url : new ArrayList<>(Arrays.asList(substring.split(",")))) {
                Log.i("retrofit_log22", substring + "     得到的  "+ url);
                data.add(getUrl(url));
                Log.i("retrofit_log22", substring + "     最终的  "+ url);
            }

        }

        return data;
    }

    /**
     * Reads the Content-Length of videoUrl on a new thread; getContentLength gives -1 when the
     * server sends no length.
     */
    private void getNetworkFileSize(String videoUrl) {
        URL url = null;
        try {
            url = new URL(videoUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The anonymous Runnable can capture only an effectively final variable, which url is not,
        // hence this copy.
        URL finalUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) finalUrl.openConnection();
                    size = connection.getContentLength();
                    Bundle bundle = new Bundle();
                    bundle.putString("fileSize", "文件大小：" + FileUtils.formatFileSize(size));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 定制 图片/视频 列表
     *
     * @param rowsBean
     * @return
     */
    public static List<String> getCoutomizeListUrl(CustomizeBean.DataBean.RowsBean rowsBean) {

        List<String> data = new ArrayList<>();

        // Only two sources here: the encoded fileUrlSafety list, decoded entry by entry, or the
        // plain fileUrl list; otherwise the list is empty.
        if (!StringUtil.isEmpty(rowsBean.getFileUrlSafety())) {
            for (String url : new ArrayList<>(Arrays.asList(rowsBean.getFileUrlSafety().split(",")))) {
                data.add(getUrl(url));
            }
        } else if (!StringUtil.isEmpty(rowsBean.getFileUrl())) {
            data = new ArrayList<>(Arrays.asList(rowsBean.getFileUrl().split(",")));
        }

        return data;
    }


    /**
     * Returns one URL, not a list. The whole field is passed to getUrl without splitting, with
     * fileViewUrlSafety preferred. "" means no field is set.
     */
    public static String getFaXianUrl(ProductionBean.DataBean.RowsBean rowsBean) {
        if (!StringUtil.isEmpty(rowsBean.getFileViewUrlSafety())) {
            return getUrl(rowsBean.getFileViewUrlSafety());
        } else if (!StringUtil.isEmpty(rowsBean.getFileUrlSafety())) {
            return getUrl(rowsBean.getFileUrlSafety());
        } else if (!StringUtil.isEmpty(rowsBean.getFileUrl())) {
            return rowsBean.getFileUrl();
        }

        return "";
    }



    /**
     * Like getFaXianUrl, but fileUrlSafety is tried before fileViewUrlSafety; the plain fileUrl is
     * the last fallback.
     */
    public static String getFaXianUrlNew(ProductionBean.DataBean.RowsBean rowsBean) {

        String dynamicImgUrl = "";

        if (!StringUtil.isEmpty(rowsBean.getFileUrlSafety())) {
            dynamicImgUrl = getUrl(rowsBean.getFileUrlSafety());
            Log.i("getFaXianListUrl", "解析出来的路径：" + getUrl(rowsBean.getFileUrlSafety()));
        }else if (!StringUtil.isEmpty(rowsBean.getFileViewUrlSafety())) {
            dynamicImgUrl = getUrl(rowsBean.getFileViewUrlSafety());
            Log.i("getFaXianListUrl", "解析出来的路径：" + getUrl(rowsBean.getFileViewUrlSafety()));
        } else if (!StringUtil.isEmpty(rowsBean.getFileUrl())) {

            Log.i("getFaXianListUrl", "解析出来的路径：" + rowsBean.getFileUrl());

            dynamicImgUrl = rowsBean.getFileUrl();
        }

        return dynamicImgUrl;

    }




    /**
     * Same field priority and decoding as the ProductionBean overload, applied to history rows.
     */
    public static String getFaXianUrl(HistoryVideoBean.DataBean.RowsBean rowsBean) {
        if (!StringUtil.isEmpty(rowsBean.getFileViewUrlSafety())) {
            return getUrl(rowsBean.getFileViewUrlSafety());
        } else if (!StringUtil.isEmpty(rowsBean.getFileUrlSafety())) {
            return getUrl(rowsBean.getFileUrlSafety());
        } else if (!StringUtil.isEmpty(rowsBean.getFileUrl())) {
            return rowsBean.getFileUrl();
        }
        return "";
    }


    /**
     * Team rows offer only fileUrlSafety, decoded, or the plain fileUrl.
     */
    public static String getFaXianUrl(TeamProductionBean.DataBean.RowsBean rowsBean) {
        if (!StringUtil.isEmpty(rowsBean.getFileUrlSafety())) {
            return getUrl(rowsBean.getFileUrlSafety());
        } else if (!StringUtil.isEmpty(rowsBean.getFileUrl())) {
            return rowsBean.getFileUrl();
        }
        return "";
    }


    /**
     * FFmpeg first scales the image at path to scaleW×scaleH using the spline scaler. onEnd then
     * tiles the scaled image over the src bitmap in one of six layouts chosen by type, writes src
     * as myshuiyin.png under the app's files directory, and posts the path as what=10. src must be
     * mutable, since a Canvas draws into it.
     */
    public static void scaleImage(Context context, String path, File distFile, int scaleW, int scaleH, Bitmap src, int rote, int orignalx, int orignaly, int type, Handler handler) {

        FFmpegKit.execute(new String[]{"ffmpeg", "-i", path, "-vf", "scale=" + scaleW + ":" + scaleH, "-sws_flags", "spline", distFile.getPath()}, new FFmpegKit.KitInterface() {


            @Override
            public void onStart() {
                Log.i("FFmpegLogLOGCAT", "FFmpeg 命令行开始执行了...");

            }

            @Override
            public void onProgress(int pro) {

            }

            @Override
            public void onEnd(int i) {

                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + distFile)));

                // Drawing goes straight into src, so the caller's bitmap is modified and also
                // becomes the saved result.
                Canvas canvas = new Canvas(src);

                Paint tilePaint = new Paint();
                tilePaint.setAntiAlias(true);

                // Copy of scaleW used as the horizontal gap term in the spacing formulas below.
                int docodeJinzhi = scaleW;
                //变化后的文件路径
                Bitmap decodeFile = BitmapFactory.decodeFile(distFile.toString());

                Log.i("FFmpegLogLOGCAT", "水印大图的高度：" + orignaly);

                // Type 1: rows alternate between two offsets and steps. Example with scaleW 100,
                // scaleH 50, orignalx 700 and orignaly 1000: the row gap is 200. Odd rows start at
                // 50 and step 150; even rows start at -50 and step 250. Row tops are 50, 300, 550,
                // 800 and 1050.
                if (type == 1) {
                    int offset = orignaly / 5;
                    Log.i("FFmpegLogLOGCAT", offset + "+++++视频间距+++11111111++++" + orignaly);
                    // 奇偶行交替错开排列
                    int hengSuo = 1;
                    int top = scaleH;
                    // Every layout continues rows while top ≤ orignaly + orignaly / 5, which lets
                    // tiles run past the bottom edge so that rotation or offsets leave no empty
                    // band. For orignaly 1000 the limit is 1200.
                    while (top <= orignaly + orignaly / 5) {
                        int startX = scaleW;
                        if (hengSuo == 0) {
                            startX = -startX;
                        }
                        // startX / 2 is integer division before the float conversion, so an odd
                        // scaleW loses half a pixel.
                        float left = startX / 2;
                        while (left < orignalx) {
                            canvas.drawBitmap(decodeFile, left, top, tilePaint);
                            // Odd rows step by half the tile width plus the tile width. Even rows
                            // step by 3/14 of the frame width plus the tile width, which widens
                            // the gaps in those rows.
                            left += (hengSuo != 0 ? docodeJinzhi / 2 : orignalx / 14 * 3) + scaleW;
                        }

                        // Toggling hengSuo between 1 and 0 switches the start offset and step on
                        // each row.
                        hengSuo ^= 1;
                        //下移距离=视频高/5 + 图片高度
                        top += scaleH + offset;
                    }

                } else if (type == 2) {

                    // Type 2: a plain grid with no stagger. Each row starts at x 0 and steps by
                    // 3/7 of the width plus the tile width; for width 700 and tile 100 that is
                    // 400, giving tiles at 0 and 400.
                    int offset = orignaly / 5;
                    Log.i("FFmpegLogLOGCAT", offset + "+++++视频间距+++2222222++++++");

                    int top = scaleH;
                    while (top <= orignaly + orignaly / 5) {
                        float left = 0;
                        while (left < orignalx) {
                            canvas.drawBitmap(decodeFile, left, top, tilePaint);
                            left += (orignalx / 7) * 3 + scaleW;
                        }

                        top += scaleH + offset;
                    }

                } else if (type == 3) {
                    // Type 3: the canvas turns by atan2(width, height) in degrees, truncated to
                    // int, about the frame center. A 1080×1920 frame gives about 29°, and a square
                    // frame gives 45°.
                    int degrees = (int) Math.toDegrees(Math.atan2(orignalx, orignaly));

                    // 以画面中心为轴点旋转画布
                    canvas.rotate(degrees, orignalx / 2, orignaly / 2);
                    Log.i("FFmpegLogLOGCAT", degrees + "+++++视频角度++++++++" + orignalx / 2 + "x" + orignaly / 2 + "y");

                    int offset = orignaly / 5;
                    Log.i("FFmpegLogLOGCAT", offset + "+++++视频间距+++3333333++++++");
                    int top = scaleH;
                    int hengSuo = 1;
                    while (top <= orignaly + orignaly / 5) {
                        // Alternating rows start half a tile right or left of x 0, as in type 1,
                        // but here the sign is applied before halving.
                        float left = (hengSuo != 0 ? scaleW : -scaleW) / 2;
                        while (left < orignalx) {
                            canvas.drawBitmap(decodeFile, left, top, tilePaint);
                            // The steps are 1.5 tile widths on odd rows and one seventh of the
                            // frame width plus a tile width on even rows.
                            left += hengSuo != 0 ? (float) (docodeJinzhi / 2 + scaleW) : orignalx / 7 + scaleW;
                        }

                        hengSuo ^= 1;
                        top += scaleH + offset;
                    }
                } else if (type == 4) {
                    // Type 4: odd rows start at 0 and step 3/7 of the width plus a tile; even rows
                    // start at 5/14 of the width and step 5/14 plus a tile, so the rows
                    // interleave.
                    int offset = orignaly / 5;
                    Log.i("FFmpegLogLOGCAT", offset + "+++++视频间距+++44444444++++++");
                    int top = scaleH;
                    int hengSuo = 1;
                    while (top <= orignaly + orignaly / 5) {
                        // Integer math runs before the float assignment: width 700 gives 700 / 14
                        // × 5 = 250.
                        float left = hengSuo != 0 ? 0 : orignalx / 14 * 5;
                        while (left < orignalx) {
                            canvas.drawBitmap(decodeFile, left, top, tilePaint);
                            // Example with width 700 and tile 100: odd rows are at 0 and 400, even
                            // rows at 250.
                            left += (hengSuo != 0 ? orignalx / 7 * 3 : orignalx / 14 * 5) + scaleW;
                        }

                        hengSuo ^= 1;
                        top += scaleH + offset;
                    }
                } else if (type == 5) {
                    // Type 5: a denser grid with the row gap cut to one seventh of the height and
                    // a horizontal step of 1.5 tile widths; for a 100 px tile that is 150.
                    int offset = orignaly / 7;
                    Log.i("FFmpegLogLOGCAT", offset + "+++++视频间距+++3333333++++++");
                    int top = scaleH;
                    while (top <= orignaly + orignaly / 5) {
                        float linshiInteger = 0;
                        while (linshiInteger < orignalx) {
                            canvas.drawBitmap(decodeFile, linshiInteger, top, tilePaint);
                            linshiInteger += scaleW / 2 + docodeJinzhi;
                        }

                        top += scaleH + offset;
                    }
                } else {
                    // The default layout draws a tile grid and then connecting strokes. The stroke
                    // paint is half-transparent dark or light depending on the
                    // AddSYActivity.isBlack flag.
                    Paint paint = new Paint();
                    paint.setStrokeWidth(2);
                    // Alpha 125 makes the strokes semi-transparent over the video, and the static
                    // isBlack flag picks the tone.
                    if (AddSYActivity.isBlack) {
                        paint.setARGB(125, 20, 20, 20);
                    } else {
                        paint.setARGB(125, 255, 255, 255);
                    }
                    int offset = orignaly / 7;
                    int top = scaleH;
                    while (top <= orignaly + orignaly / 5) {
                        // Tiles start one tenth of a tile in and step 1.4 tile widths. With scaleW
                        // 100, the tiles span 10–110, 150–250 and so on, leaving 40 px gaps that
                        // the horizontal strokes fill.
                        float a = (scaleW / 10);
                        while (a < orignalx) {
                            canvas.drawBitmap(decodeFile, a, top, tilePaint);
                            // The gap is computed in integer steps: 100 / 10 × 4 = 40.
                            int gap = scaleW / 10 * 4;
                            a += scaleW + gap;
                        }
                        top += scaleH + offset;
                    }

                    // 画线：竖线行与横线行交替
                    int qian = 0;
                    // 1 means the next row of strokes is vertical, and 0 means horizontal.
                    int vertical = 1;
                    // Rows of vertical and horizontal strokes alternate down to the same limit as
                    // the tiles. The first row has vertical strokes from 0 to scaleH, at x = 0.6 ×
                    // scaleW plus multiples of 1.4 × scaleW.
                    while (qian <= orignaly + orignaly / 5) {

                        // Vertical strokes sit at 0.6 × scaleW, the center of each tile.
                        // Horizontal strokes start at -0.3 × scaleW and are 0.4 × scaleW long, so
                        // with a step of 1.4 × scaleW they cover exactly the gaps between tiles,
                        // for example 110–150 when scaleW is 100.
                        float a1 = vertical != 0 ? scaleW / 2 + scaleW / 10 : -(scaleW / 10 * 3);
                        while (a1 < orignalx) {
                            if (vertical != 0) {
                                // The first row runs from 0 to scaleH, down to the first tile row.
                                // Later vertical strokes run from qian − offset to qian, across
                                // the gap between tile rows.
                                canvas.drawLine(a1, qian == 0 ? qian : qian - offset, a1, qian == 0 ? scaleH : qian, paint);
                            } else {
                                // Horizontal strokes are drawn at height qian, halfway down a tile
                                // row.
                                canvas.drawLine(a1, qian, a1 + scaleW / 10 * 4, qian, paint);
                            }
                            a1 += scaleW + scaleW / 10 * 4;
                        }

                        // Stroke rows alternate. For scaleH 50 and offset 100, qian goes 0
                        // (vertical), 75 (horizontal, middle of the tiles at 50–100), 200
                        // (vertical, spanning 100–200), 225 (horizontal), and so on.
                        vertical ^= 1;
                        if (vertical != 0) {
                            qian = qian + scaleH / 2 + offset;
                        } else if (qian == 0) {
                            // After the first vertical row, the jump goes to 1.5 × scaleH, the
                            // middle of the first tile row, which starts at scaleH.
                            qian = scaleH + scaleH / 2;
                        } else {
                            qian += scaleH / 2;
                        }
                    }

                    Log.i("快捷加水印", "排列完毕");

                }

                canvas.save();
                canvas.restore();

                // The result always goes to the same fixed file under the app's private files
                // directory, so each call replaces the previous watermark image.
                File dir = new File(context.getFilesDir(), "ymzs");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File outFile = new File(dir, "myshuiyin.png");
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(outFile);
                    // src is saved, not the scaled tile, because all the tiles and strokes were
                    // drawn into src.
                    src.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("FFmpegLogLOGCAT", src.getHeight() + "-----图的高宽++++++++++++++" + src.getWidth());

                // what=10 carries the saved watermark image path in obj, for the caller's next
                // step.
                Message message = new Message();
                message.what = 10;
                message.obj = outFile.getPath();
                handler.sendMessage(message);

                Log.i("FFmpegLogLOGCAT", "FFmpeg 命令行执行完成..." + outFile.getPath());

            }
        });
    }

    /**
     * Second stage after enlargeVideo: it overlays markUrl onto newUrl at horizontal 0 and
     * vertical y, writing distFile. Progress is sent as what=4 and success as what=6. A thrown
     * error shows a toast and sends what=8.
     */
    public static void makeVideo2(Context context, String markUrl, int orignalx, int orignaly, String newUrl, File distFile, Handler handler, int y) {
        LanSoEditor.initSDK(context, null);

        LanSongFileUtil.setFileDir("");

        /**
         * 初始化libyuv库
         */
        LibyuvUtil.loadLibrary();

        final MyVideoEditor editor = new MyVideoEditor();
        editor.setOnProgessListener(new onVideoEditorProgressListener() {  //设置进度回调接口

            public void onProgress(VideoEditor v, int percent) {

                Message message = new Message();
                message.what = 4;
                message.arg1 = percent;
                handler.sendMessage(message);

            }
        });
        // 使用RxJavaUtil在后台执行
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<String>() {
            // Runs through RxJavaUtil; a non-empty returned string is treated as success in
            // onFinish.
            public String doInBackground() throws Throwable {

                // 创建视频
                return editor.executeOverLayVideoFrame(distFile.getPath(), newUrl, markUrl, 0, y);
            }

            @Override
            public void onFinish(String result) {

                if (!TextUtils.isEmpty(result)) {
                    Log.i("FFmpegLogLOGCAT", "视频编辑成功--------------");
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + distFile)));
                    Message message = new Message();
                    message.what = 6;

                    handler.sendMessage(message);
                } else {
                    Log.i("FFmpegLogLOGCAT", "视频编辑失败result" + result);
                }


            }

            @Override
            public void onError(Throwable error) {
                // The failure flag is stored in preferences before the user is told, so later
                // screens can read it even if the toast is missed.
                SPUtils.put(context, "CLIENTSWITCH_ERROR", "error");
                Log.i("FFmpegLogLOGCAT", "视频编辑失败44444444" + error.getMessage());

                // The toast is posted through the handler so that it runs on the thread that owns
                // the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, "添加水印失败，请在我的-设置，打开服务器加水印", Toast.LENGTH_LONG);
                    }
                });

                // what=8 lets the caller leave its progress state when the overlay fails.
                Message message = new Message();
                message.what = 8;
                handler.sendMessage(message);

            }
        });
    }


    /**
     * 构建视频文件对应的MediaStore ContentValues
     *
     * @param videoFile
     * @param timeStampMillis
     * @return
     */
    public static ContentValues getVideoContentValues(Context context, File videoFile, long timeStampMillis) {
        // Builds MediaStore fields for a video file; the MIME type is fixed at video/3gp whatever
        // the file really contains.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        // One timestamp fills the taken, modified and added columns. SIZE is read from the file
        // now, so the file should be fully written before this is called.
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeStampMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeStampMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, timeStampMillis);
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return values;
    }


    /**
     * 获取视频信息
     *
     * @return
     */
    public static String getPlayTime(Context context, String mFileName) {
        // The context is not used. The default result is "", unlike the "0,0" of the one-argument
        // getPlayTime.
        String playtime = "";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        try {

            // Names not starting with "http" are treated as encoded and decoded through getUrl
            // first. A name shorter than 4 characters makes substring throw, which the catch turns
            // into "".
            if (mFileName != null) {
                // 非http地址需要先解析
                if (!mFileName.substring(0, 4).equals("http")) {
                    // The decoded URL replaces mFileName, so setDataSource below receives the
                    // decoded form.
                    mFileName = getUrl(mFileName);
                }

                HashMap<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "Mozilla/5.0 " +
                        "(Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) " +
                        "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(mFileName, headers);
            }

            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            playtime = width + "," + height;


        } catch (Exception ex) {
            Log.e("TAG", "MediaMetadataRetriever exception " + ex);
        } finally {
            try { mmr.release(); } catch (IOException e) { }
        }
        return playtime;

    }

    /**
     * 获取视频尺寸
     *
     * @param path
     */
    public static String getVideoSize(String path) {
        // Returns the displayed size as "width,height", or "" if reading the metadata fails.
        String sizes = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            retriever.setDataSource(path);
            // Integer.parseInt throws if a metadata key is missing; the catch then returns the
            // empty default.
            int videoWidth = Integer.parseInt(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.parseInt(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata
                    (MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // 旋转角度为90或270时交换宽高
            if ("90".equals(rotation) || "270".equals(rotation)) {
                // A 90° or 270° rotation swaps the axes, so a 1920×1080 stream stored rotated by
                // 90 is reported as "1080,1920".
                int tmp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = tmp;
            }

            sizes = videoWidth + "," + videoHeight;

        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still releases the retriever after this early return.
            return sizes;
        } finally {
            try { retriever.release(); } catch (IOException e) { }
        }

        return sizes;
    }




    /**
     * Returns the length in whole seconds, rounded: 12600 ms gives 13. The player is prepared
     * synchronously, so this blocks the calling thread while the source is read.
     */
    public static int getDuration(String fileName) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(fileName);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int duration = (int) Math.round(player.getDuration() / 1000.0);
        player.release();
        return duration;
    }

    /**
     * Truncates toward zero through Float.intValue: 42.9 gives 42, and -1.5 gives -1.
     */
    public static int format(float f) {
        Float F = f;
        return F.intValue();
    }



    /**
     * 功能描述：判断一个文件是否存在
     *
     * @param strFile
     * @return boolean
     */
    public static boolean fileIsExists(String strFile) {
        // Any exception while checking, such as a null path, is reported as "does not exist".
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //视频加水印 水印图片路径，源视频路径，输出视频路径
    public static String[] addwaterMark(String wmotUrl, String inputPath, String outPath){
        // Builds an FFmpeg argument array that overlays the image at the center: for a 1920×1080
        // video and a 200×100 image, the overlay lands at (860, 490). "-y" overwrites outPath.
        return new String[]{"ffmpeg", "-i", inputPath, "-i",
                wmotUrl,"-filter_complex", "overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2","-y",outPath};
    }
}
